/*
 * Thread-safe list of move commands. Every method synchronizes on the instance, and copy returns a
 * snapshot so callers can iterate without holding the lock.
 */
package maven;

import java.util.LinkedList;
import java.util.ListIterator;

public final class MoveCommandList
{
    private LinkedList<MoveCommand> commands;

    public MoveCommandList()
    {
        commands = new LinkedList<MoveCommand>();
    }

    /**
     * Drops every command whose id is at most the given one; with ids 3, 5 and 8 and an argument
     * of 5, only 8 remains.
     */
    public final synchronized void removeUpTo(int id)
    {
        LinkedList<MoveCommand> toRemove = new LinkedList<MoveCommand>();
        ListIterator<MoveCommand> iterator = commands.listIterator();
        while (iterator.hasNext())
        {
            MoveCommand cmd= iterator.next();
            if(cmd.id <= id)
            {
                toRemove.add(cmd);
            }
        }
        // Matches are collected first and removed afterwards, so the list is not changed while it
        // is being iterated.
        commands.removeAll(toRemove);
    }

    public final synchronized void add(MoveCommand cmd)
    {
        commands.add(cmd);
    }

    public final synchronized LinkedList<MoveCommand> copy()
    {
        LinkedList<MoveCommand> copy = new LinkedList<MoveCommand>();
        copy.addAll(commands);
        return copy;
    }

    /**
     * Returns the first command with exactly this id, or null if none matches.
     */
    public final synchronized MoveCommand findById(int id)
    {
        ListIterator<MoveCommand> iterator = commands.listIterator();
        while (iterator.hasNext())
        {
            MoveCommand cmd= iterator.next();
            if(cmd.id == id)
            {
                return cmd;
            }
        }
        return null;
    }
}
