/*
 * Abstract holder for one titled, fixed-width group of BaseCommand entries that subclasses fill in
 * initData, usually through addCommand. refresh sets the title to an empty string and the width to
 * 0 and empties the list before calling initData again, so initData has to restore the title and
 * width too.
 */
package com.jalnoren.debug;

import com.jalnoren.debug.command.BaseCommand;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandGroup {
    /**
     * 分组名称
     */
    private String title;

    /**
     * 分组宽度
     */
    private int width;

    /**
     * 该分组下面的 command 列表
     */
    private List<BaseCommand> commands;

    public CommandGroup() {
        commands = new ArrayList<>();
    }

    public CommandGroup(String title) {
        this();
        this.title = title;
    }

    /**
     * 添加具体的 command
     *
     * @param command 具体的 command
     */
    public void addCommand(BaseCommand command) {
        commands.add(command);
    }

    /**
     * 加载对应的选项
     */
    public abstract void initData();

    public void refresh() {
        title = "";
        width = 0;
        commands.clear();
        initData();
    }

    public List<BaseCommand> getCommands() {
        return commands;
    }

    /**
     * Stores the given list itself without copying it, so a later refresh clears that same list.
     */
    public void setCommands(List<BaseCommand> commands) {
        this.commands = commands;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
