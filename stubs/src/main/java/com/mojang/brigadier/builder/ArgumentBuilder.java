// Stand-in for the host (Mojang brigadier): a command tree node with its children, requirement and command.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) { arguments.add(argument); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }

    /** True if the word is this node's; an argument node also records the word's value. */
    protected abstract boolean accepts(String word, Map<String, Object> values) throws CommandSyntaxException;

    /** The child that takes the next word: a matching literal before any argument, as brigadier picks. */
    public ArgumentBuilder<S, ?> child(String word, S source, Map<String, Object> values) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> a : arguments) {
            if (a instanceof LiteralArgumentBuilder && a.canUse(source) && a.accepts(word, values)) return a;
        }
        for (ArgumentBuilder<S, ?> a : arguments) {
            if (!(a instanceof LiteralArgumentBuilder) && a.canUse(source) && a.accepts(word, values)) return a;
        }
        throw new CommandSyntaxException("Incorrect argument for command at: " + word);
    }
}
