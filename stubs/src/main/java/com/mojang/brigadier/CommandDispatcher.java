// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes that parses and runs a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Walks the line word by word: a literal child that matches comes first, else the first argument
     * child that parses (a greedy string takes the rest of the line); a child whose requirement the
     * source fails is not there. Runs the command of the node the line ends on; nothing runs when any
     * word fails.
     */
    public int execute(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        for (String rest = line.trim(); !rest.isEmpty(); ) {
            String word = rest.split(" ", 2)[0];
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child.getRequirement().test(source) && child instanceof LiteralArgumentBuilder<?> literal
                        && literal.getLiteral().equals(word)) next = child;
            }
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (next != null) break;
                if (child.getRequirement().test(source) && child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    if (argument.getType() instanceof StringArgumentType string && string.greedy()) word = rest;
                    try {
                        context.put(argument.getName(), argument.getType().parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + line);
            node = next;
            rest = rest.substring(word.length()).stripLeading();
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return node.getCommand().run(context);
    }
}
