// Stand-in for the Brigadier command library (com.mojang.brigadier): a node matching one literal word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = Objects.requireNonNull(literal, "literal");
        this.command = command;
    }

    public String getLiteral() {
        return literal;
    }

    /** The command run when input ends at this node, or null. */
    public Command<S> getCommand() {
        return command;
    }

    /** The child for that word, or null. */
    public LiteralCommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Adds a child; a child with the same literal is merged into the existing one. */
    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.get(node.literal);
        if (existing == null) {
            children.put(node.literal, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        for (LiteralCommandNode<S> grandChild : node.children.values()) {
            existing.addChild(grandChild);
        }
    }

    @Override
    public String toString() {
        return "<literal " + literal + ">";
    }
}
