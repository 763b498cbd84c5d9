package app.asset;

import java.util.Stack;

/**
 * A push-down stack of XML path elements.
 */
public class PathStack
{
    /**
     * Creates an empty path stack.
     */
    public PathStack()
    {
    }

    /**
     * Copies the nodes of the input, starting at the given position.
     */
    private PathStack(PathStack input, int startingAt)
    {
        // Copies node references from index startingAt upward, so the nodes are shared. Copying
        // from 2 on a 5-node stack keeps 3 nodes.
        for(int i=startingAt; i<input.items.size(); i++)
            items.push((XmlNode)input.items.get(i));
    }


    /**
     * Adds a new element to the path.
     */
    public void push(XmlNode n)
    {
        items.push(n);
    }

    /**
     * Removes the top-level node from the stack.
     */
    public void pop()
    {
        items.pop();
    }

    /**
     * Retrieves, but does not remove, the top-most element in the stack.
     */
    public XmlNode peek()
    {
        // Throws when the stack is empty.
        return (XmlNode)items.lastElement();
    }

    /**
     * Returns the XmlNode at the provided position.
     */
    public XmlNode getAt(int pos)
    {
        // Position 0 is the bottom of the stack, the first node pushed.
        return (XmlNode)items.elementAt(pos);
    }

    /**
     * The number nodes in the stack.
     */
    public int size()
    {
        return items.size();
    }

    /**
     * Returns a copy of the path stack.
     */
    public PathStack copy()
    {
        return new PathStack(this, 0);
    }

    /**
     * Creates a copy of the path stack, starting at a given depth.
     */
    public PathStack copyFrom(int start)
    {
        return new PathStack(this, start);
    }




    private Stack items;

    {
        // Instance initializers run before constructor bodies, so the copy constructor can push
        // into items.
        items = new Stack();
    }
}
