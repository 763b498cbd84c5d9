/*
 * Renders an XmlElement tree into a TextColumn, recursing into child elements inside nested
 * blocks. Without a DefinitionLookup it writes names and values as styled text only. With one, it
 * keeps a PathStack of the current element and attribute, pushed and popped around each visit.
 * Labels then get definition nodes attached, and values are shown through ValueBox. A leaf element
 * with no children and no attributes becomes one name/value grid row. Any other element gets a
 * label, then a block with an attribute grid, its rendered children and lastly its own text.
 */
package app.asset;

import arc.gui.document.TextStyle;

import java.util.Iterator;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.text.Text;

public class XmlTreeRenderer {
    public static void render(TextColumn textColumn, StyleProvider provider, XmlElement xmlNode) {
        // Entry point without a lookup or stack, so the output is plain styled text only.
        renderNode(textColumn, provider, null, xmlNode, null);
    }

    public static void renderNode(TextColumn textColumn, StyleProvider provider, PathStack pathStack, XmlElement xmlNode, DefinitionLookup definitionLookup) {
        TextStyle textStyle = provider.getStyle("xml.element.label");
        TextStyle textStyle1 = provider.getStyle("xml.element.value");
        // A copy of the value style with spacing 8, used for an element's own text placed after
        // its children in a block.
        TextStyle textStyle2 = new TextStyle(textStyle1);
        textStyle2.setSpacing(8);
        TextStyle textStyle3 = provider.getStyle("xml.attribute.label");
        TextStyle textStyle4 = provider.getStyle("xml.attribute.value");
        TextStyle textStyle5 = provider.getStyle("xml.element.paragraph");
        if(definitionLookup == null) {
            // Leaf case: the element's name and value share one grid row.
            if (!xmlNode.hasChildren() && !xmlNode.hasAttributes()) {
                textColumn.addGrid(textStyle, textStyle1).addRow(xmlNode.getLocalName(), xmlNode.getValue());
            } else {
                textColumn.addText(textStyle, xmlNode.getLocalName());
                TextColumn textColumn2 = textColumn.addBlock(textStyle5);
                List list = xmlNode.getAttributeList();
                if (list != null) {
                    KeyValueGrid keyValueGrid = textColumn2.addGrid(textStyle3, textStyle4);
                    AttributeNode attributeNode;
                    // The attribute is read in the loop body and its row is added in the update
                    // step, giving one row per attribute in list order.
                    for (Iterator iterator = list.iterator(); iterator.hasNext(); keyValueGrid.addRow(attributeNode.getLocalName(), attributeNode.getValue())) {
                        attributeNode = (AttributeNode) iterator.next();
                    }
                }

                // Children render into the nested block, so each level of the tree nests one block
                // deeper.
                List list1 = xmlNode.getChildren();
                if (list1 != null) {
                    for (Iterator iterator1 = list1.iterator(); iterator1.hasNext(); ) {
                        XmlElement xmlNode1 = (XmlElement) iterator1.next();
                        renderNode(textColumn2, provider, pathStack, xmlNode1, definitionLookup);
                    }
                }

                // Element text goes last, after attributes and children.
                if (xmlNode.getValue() != null) {
                    textColumn2.addText(textStyle2, xmlNode.getValue());
                }
            }
        } else {
            // The top-level call creates the stack. Recursive calls share it, so every push here
            // must be matched by the pop at the end of this branch.
            if (pathStack == null)
                pathStack = new PathStack();
            pathStack.push(xmlNode);
            if (!xmlNode.hasChildren() && !xmlNode.hasAttributes()) {
                Text text = new Text(xmlNode.getLocalName());
                textStyle.apply(text);
                (new AttributeDefinitionLoader(pathStack.copy(), definitionLookup)).load(null, new ElementNodeSink(text));
                // ValueBox gets the live stack and starts its lookup in its constructor, while the
                // stack still ends with this element.
                textColumn.addGrid(textStyle, textStyle1).addRow(text, new ValueBox(xmlNode.getValue(), pathStack, definitionLookup));
            } else {
                Text text1 = new Text(xmlNode.getLocalName());
                // The node returned by apply is the one placed in the column, wrapped in a
                // StyledCell.
                Node node = textStyle3.apply(text1);
                (new AttributeDefinitionLoader(pathStack.copy(), definitionLookup)).load(null, new LabelNodeSink(text1));
                textColumn.addBlock(textStyle, new StyledCell(node));
                TextColumn textColumn3 = textColumn.addBlock(textStyle5);
                List list2 = xmlNode.getAttributeList();
                if (list2 != null) {
                    KeyValueGrid keyValueGrid1 = textColumn3.addGrid(textStyle3, textStyle4);
                    AttributeNode attributenode1;
                    // Each attribute is pushed for its own lookup and popped in the update step.
                    // The stack therefore ends the loop exactly as it began, with this element on
                    // top.
                    for (Iterator iterator2 = list2.iterator(); iterator2.hasNext(); pathStack.pop()) {
                        attributenode1 = (AttributeNode) iterator2.next();
                        pathStack.push(attributenode1);
                        Text text3 = new Text(attributenode1.getLocalName());
                        Node node2 = textStyle3.apply(text3);
                        (new ElementDefinitionLoader(pathStack.copy(), definitionLookup)).load(null, new AttributeNodeSink(text3));
                        keyValueGrid1.addRow(node2, new ValueBox(attributenode1.getValue(), pathStack, definitionLookup));
                    }
                }

                List list3 = xmlNode.getChildren();
                if (list3 != null) {
                    for (Iterator iterator3 = list3.iterator(); iterator3.hasNext(); ) {
                        XmlElement xmlnode2 = (XmlElement) iterator3.next();
                        // Children push onto the same stack above this element and pop themselves
                        // before returning.
                        renderNode(textColumn3, provider, pathStack, xmlnode2, definitionLookup);
                    }
                }
                if (xmlNode.getValue() != null) {
                    // The element's own text goes last, in a spaced block resolved against this
                    // element's path.
                    textColumn3.addBlock(textStyle2, new StyledCell(new ValueBox(xmlNode.getValue(), pathStack, definitionLookup)));
                }
            }
            // Balances the push for this element made before the branch.
            pathStack.pop();
        }
    }
}
