// Stand-in for Mojang's command library (com.mojang.brigadier.tree): a named node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> {
    private final String name;
    private final Predicate<S> requirement;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public LiteralCommandNode(String name, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.requirement = requirement;
        this.command = command;
    }

    /** Adds {@code node}; if a child of that name exists, merges the node's command and children into it. */
    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.putIfAbsent(node.name, node);
        if (existing == null) return;
        if (node.command != null) existing.command = node.command;
        node.children.values().forEach(existing::addChild);
    }

    public String getName() { return name; }

    public LiteralCommandNode<S> getChild(String name) { return children.get(name); }

    public Command<S> getCommand() { return command; }

    public boolean canUse(S source) { return requirement.test(source); }
}
