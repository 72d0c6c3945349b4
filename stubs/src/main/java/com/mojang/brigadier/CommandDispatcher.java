// Stand-in for the Brigadier command library (com.mojang.brigadier): command tree and executor.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null);

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node in the tree, which may be an earlier node merged with this one;
        // Brigadier returns the newly built node.
        return root.getChild(node.getLiteral());
    }

    /** Runs the command named by the space-separated words of the input (a leading "/" is ignored). */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Brigadier itself does not strip a slash; Minecraft's command layer does.
        String line = input.startsWith("/") ? input.substring(1) : input;
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        LiteralCommandNode<S> node = root;
        for (String word : trimmed.split(" +")) {
            node = node.getChild(word);
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(new CommandContext<>(source));
    }
}
