// Stand-in for the Brigadier command library (com.mojang.brigadier): builder of a literal command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final List<LiteralArgumentBuilder<S>> arguments = new ArrayList<>();
    private Command<S> command;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = Objects.requireNonNull(literal, "literal");
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    /**
     * Only literal children can be added here; Brigadier's then also takes argument builders and
     * command nodes.
     */
    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> argument) {
        arguments.add(Objects.requireNonNull(argument, "argument"));
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** Builds the node tree of this builder and its children. */
    public LiteralCommandNode<S> build() {
        LiteralCommandNode<S> node = new LiteralCommandNode<>(literal, command);
        for (LiteralArgumentBuilder<S> argument : arguments) {
            node.addChild(argument.build());
        }
        return node;
    }
}
