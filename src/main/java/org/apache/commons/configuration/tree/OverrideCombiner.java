package org.apache.commons.configuration.tree;

/**
 * <p>A specialized implementation of the {@link NodeCombiner} class that
 * implements an override combination with the following characteristics:</p>
 *
 *  <dl>
 *
 * <dt>Complementing nodes</dt>
 *
 * <dd>Nodes that can be found only in the first tree or the second tree are
 * taken over to the union tree.</dd>
 *
 * <dt>Nodes present in both trees</dt>
 *
 * <dd>For nodes present in the first and the second tree the following rules
 * apply:
 *
 *    <ol>
 *
 * <li><em>No list node</em>: If both parent nodes contain exactly one child
 * node with this name, the two child nodes are combined recursively.
 * Attributes and the value of the node from the first tree have precedence
 * over those of the node from the second tree.</li>
 *
 * <li><em>List node</em>: If the current node is a list node, the nodes are
 * taken over from the first tree. Child nodes of the second tree are only
 * added if the first tree contains no child node with the same name.</li>
 *
 *    </ol>
 *
 *   </dd>
 *
 *  </dl>
 */
public class OverrideCombiner extends NodeCombiner
{
    /**
     * <p>Combines the two passed in node hierarchies into a union hierarchy.
     * The union node is a newly created view node; child nodes that cannot be
     * combined are added to it as they are. The method returns the node
     * resulting from a union operation on the root nodes.</p>
     *
     * @param node1 the first tree to be combined
     * @param node2 the second tree to be combined
     * @return the union root node
     */
    @Override
    public ConfigurationNode combine(ConfigurationNode node1,
            ConfigurationNode node2)
    {
        // create the union node
        ViewNode unionNode = createViewNode();

        // the union node takes the name of the first node
        unionNode.setName(node1.getName());

        // fetch children of first node
        for (ConfigurationNode n : node1.getChildren())
        {
            // get the matching child of the second node if both can be
            // combined
            ConfigurationNode node2Child = canCombine(node1, node2, n);

            // The child is merged recursively only when canCombine found exactly one same-named,
            // non-list child on each side. Otherwise the first tree's child is taken over
            // unchanged.
            if (node2Child != null)
            {
                // add a combined child node to the union node
                unionNode.addChild(combine(n, node2Child));
            }

            else
            {
                // copy node from first hierarchy
                unionNode.addChild(n);
            }
        }

        // add children of the second node that are not contained in the
        // first node
        for (ConfigurationNode n2 : node2.getChildren())
        {

            // A second-tree child is dropped whenever its name occurs under node1 at all, even if
            // node1's child was not merged. If node1 has two "x" children and node2 has one, only
            // node1's two are kept.
            if (node1.getChildrenCount(n2.getName()) <= 0)
            {
                unionNode.addChild(n2);
            }
        }

        // Attributes follow the same override rule as children: first node wins per name.
        addAttributes(unionNode, node1, node2);

        // The first node's value wins only when it is non-null. A null value there falls back to
        // the second node's value, so null cannot override.
        unionNode.setValue((node1.getValue() != null) ? node1.getValue()
                : node2.getValue());

        return unionNode;
    }

    /**
     * Helper method for adding the attributes of the passed in nodes to the
     * union node. This method can be overridden if a different behavior is
     * desired.
     *
     * @param unionNode the union node
     * @param node1 the first node
     * @param node2 the second node
     */
    protected void addAttributes(ViewNode unionNode, ConfigurationNode node1,
            ConfigurationNode node2)
    {
        // Append attributes. Attributes of the first node have precedence
        // over attributes of the second node.
        unionNode.appendAttributes(node1);

        for (ConfigurationNode n : node2.getAttributes())
        {

            // Attributes are not merged per name: if node1 has any attribute with this name, all
            // of node2's attributes of that name are dropped.
            if (node1.getAttributeCount(n.getName()) == 0)
            {
                unionNode.addAttribute(n);
            }
        }
    }

    /**
     * Helper method to determine whether two nodes can be combined. This is
     * the case if both nodes have exactly one child node with the same name
     * and this child is no list node. In this situation a recursion is
     * possible. This method will return the matching child node of the second
     * node if they can be combined. Otherwise result is null. This method is
     * called by <code>combine()</code>.
     *
     * @param node1 the first node
     * @param node2 the second node
     * @param key the child node of the first node in question
     * @return the child node of the second node that can be combined
     */
    protected ConfigurationNode canCombine(ConfigurationNode node1,
            ConfigurationNode node2, ConfigurationNode key)
    {
        // Both counts must be exactly 1. If node2 has none, or either side has duplicates, null is
        // returned and the first tree's child is copied as is.
        if (node2.getChildrenCount(key.getName()) == 1
                && node1.getChildrenCount(key.getName()) == 1
                && !isListNode(key))
        {
            // A count of 1 means this list holds just the one matching child.
            return node2.getChildren(key.getName()).get(0);
        }

        else
        {
            return null;
        }
    }
}
