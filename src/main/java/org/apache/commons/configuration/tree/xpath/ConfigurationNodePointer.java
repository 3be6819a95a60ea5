package org.apache.commons.configuration.tree.xpath;

import java.util.List;
import java.util.Locale;

import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.jxpath.ri.QName;
import org.apache.commons.jxpath.ri.compiler.NodeTest;
import org.apache.commons.jxpath.ri.compiler.NodeTypeTest;
import org.apache.commons.jxpath.ri.model.NodeIterator;
import org.apache.commons.jxpath.ri.model.NodePointer;

/**
 * The JXPath pointer for {@code ConfigurationNode} objects.
 *
 */
class ConfigurationNodePointer extends NodePointer
{
    /** Defines the unique serial version UID. */
    private static final long serialVersionUID = -1087475639680007713L;

    /** The current configuration node. */
    private ConfigurationNode node;

    /**
     * Creates a new pointer for the given root node and locale.
     */
    public ConfigurationNodePointer(ConfigurationNode node, Locale locale)
    {
        // A null parent makes this a root pointer; the locale is only passed to JXPath.
        super(null, locale);

        this.node = node;
    }

    public ConfigurationNodePointer(NodePointer parent, ConfigurationNode node)
    {
        super(parent);

        this.node = node;
    }

    /**
     * Checks this node for being a leaf. A leaf is a node without any child
     * nodes.
     *
     * @return a flag whether this node is a leaf
     */
    @Override
    public boolean isLeaf()
    {
        // Only child nodes count here; a node with attributes but no children is still a leaf.
        return node.getChildrenCount() <= 0;
    }

    /**
     * Returns a flag whether this node defines a collection. This is never the
     * case for a configuration node.
     *
     * @return a flag whether this is a collection
     */
    @Override
    public boolean isCollection()
    {
        return false;
    }

    /**
     * Always 1, consistent with isCollection() returning false.
     */
    @Override
    public int getLength()
    {
        return 1;
    }

    @Override
    public boolean isAttribute()
    {
        return node.isAttribute();
    }

    @Override
    public QName getName()
    {
        // Configuration node names carry no namespace prefix, so the prefix is null.
        return new QName(null, node.getName());
    }

    @Override
    public Object getBaseValue()
    {
        return node;
    }

    @Override
    public Object getImmediateNode()
    {
        return node;
    }

    @Override
    public Object getValue()
    {
        return node.getValue();
    }

    @Override
    public void setValue(Object value)
    {
        node.setValue(value);
    }

    @Override
    public int compareChildNodePointers(NodePointer pointer1,
            NodePointer pointer2)
    {
        ConfigurationNode node1 = (ConfigurationNode) pointer1.getBaseValue();
        ConfigurationNode node2 = (ConfigurationNode) pointer2.getBaseValue();

        // In document order all attributes come before all child nodes.
        if (node1.isAttribute() && !node2.isAttribute())
        {
            return -1;
        }

        if (node2.isAttribute() && !node1.isAttribute())
        {
            return 1;
        }

        // Both nodes are of the same kind here, so only this node's attribute list or child list
        // is scanned. Whichever is met first precedes; 0 if neither is found.
        List<ConfigurationNode> children = node1.isAttribute() ? node
                .getAttributes() : node.getChildren();

        for (ConfigurationNode child : children)
        {
            if (child == node1)
            {
                return -1;
            }

            if (child == node2)
            {
                return 1;
            }
        }

        return 0;
    }

    @Override
    public NodeIterator attributeIterator(QName qname)
    {
        return new ConfigurationNodeIteratorAttribute(this, qname);
    }

    @Override
    public NodeIterator childIterator(NodeTest test, boolean reverse,
            NodePointer startWith)
    {
        return new ConfigurationNodeIteratorChildren(this, test, reverse,
                startWith);
    }

    @Override
    public boolean testNode(NodeTest nodeTest)
    {
        if (nodeTest instanceof NodeTypeTest)
        {
            int type = ((NodeTypeTest) nodeTest).getNodeType();

            // node type 2 is the text node test
            if (type == 2)
            {
                // Every configuration node passes a text() test, so such a step never filters
                // nodes out.
                return true;
            }
        }

        return super.testNode(nodeTest);
    }
}
