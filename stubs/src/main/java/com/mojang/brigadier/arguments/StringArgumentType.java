// Stand-in for Brigadier's StringArgumentType: a single word of the characters 0-9 A-Z a-z _ - . +, or with greedyString() the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record StringArgumentType(boolean greedy) implements ArgumentType<String> {
    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** A word ends at the first character it may not hold; whatever follows it there is a syntax error. */
    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (!greedy && !word.matches("[0-9A-Za-z_.+-]*")) throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        return word;
    }
}
