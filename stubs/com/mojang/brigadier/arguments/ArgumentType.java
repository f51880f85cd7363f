// Stand-in for Brigadier's ArgumentType; only what NextLVL calls (arguments are single words here).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
