package com.jalnoren.debug.command;

/**
 * 调试命令, CommandGroup 的元素
 */
public abstract class BaseCommand {
}
