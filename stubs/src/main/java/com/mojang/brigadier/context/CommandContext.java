// Stand-in for Mojang's command library (com.mojang.brigadier.context): what a running command sees.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) { this.source = source; }

    public S getSource() { return source; }
}
