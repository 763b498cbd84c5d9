/*
 * Builds a JavaFX node tree from an XML layout: container tags are walked recursively, and leaf
 * tags become text, help, image, add/remove and field nodes. Alongside the nodes it fills a Form
 * model with FormElement groups and FormItem2 fields placed by their xpath. Each field's region is
 * paired with its item through a FormItemListener. Styles come from the layout's own style
 * entries, with a fallback to a parent group. The add and remove icons of repeated rows call back
 * into duplicateItem and removeItem, which check item counts against occurrence limits before
 * changing both the form and the pane.
 */
package app.asset;

import arc.gui.form.Form;
import arc.gui.form.FormItem;
import arc.gui.style.Style;
import arc.mf.dtype.StringType;
import arc.mf.xml.defn.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

//======================================================================================================================================================
// FormBuilder
//======================================================================================================================================================
public class FormBuilder
{

	//**************************************************************************************************************************************************
	//	Fields
	//**************************************************************************************************************************************************

	// XML tag names of container elements
	private static final String[]			CONTAINER_TAGS						=
		{
			"form", "vertical", "horizontal", "xelement", "absolute"
		};

	/**
	 * Fill colours for a field's region by validation state, chosen in applyIssueStyle.
	 */
	public static final Colour				ERROR_COLOR							= new Palette(252, 134, 148);
	public static final Colour				WARNING_COLOR						= new Palette(243, 146, 68);
	public static final Colour				VALID_COLOR							= Palette.VALID;
	public static final Colour				PLAIN_COLOR							= Palette.PLAIN;

	/**
	 * 16-pixel icons whose nodes are placed in add-remove and help rows.
	 */
	private static final Icon				ADD_ICON							= new ImageIcon("/resources/images/add.png", 16, 16);
	private static final Icon				REMOVE_ICON							= new ImageIcon("/resources/images/remove.png", 16, 16);
	private static final Icon				HELP_ICON							= new ImageIcon("/resources/images/help.png", 16, 16);

	// Generated values
	private Form							form;
	// Context values
	private FormGroup						parentItem;
	/**
	 * StyleEntry list read from the root element in the constructor; findStyle searches it by name
	 * and by title.
	 */
	private List							styles;
	/**
	 * Groups made by ensureParentGroup, keyed by cumulative path prefix and created lazily, so
	 * fields that share a prefix share one group.
	 */
	private Map								pathItems;
	// Default
	private static RegionFactory			DEFAULT_FACTORY						= new RegionFactory(null);

	/**
	 * First node of the root element's build result, shown as the whole form.
	 */
	private Node							root;

	//**************************************************************************************************************************************************
	//	Construction
	//**************************************************************************************************************************************************
	public FormBuilder(XmlElement rootElement)
	{
		// With no parent group, style lookups never fall back beyond this builder's own styles.
		this(null, rootElement);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public FormBuilder(FormGroup parentItem, XmlElement rootElement)
	{
		this.parentItem = parentItem;
		// Styles must be loaded before building, because every applyStyle call during buildNode
		// reads this list.
		styles = rootElement.selectFiltered("style", new StyleFactory(this));

		// The form must exist before building, because xelement and field tags add items to it.
		form = new Form();
		BuildResult result = buildNode(null, rootElement, null);
		// The root element must be a tag that yields a result with at least one node.
		root = (Node)result.getNodes().get(0);
	}

	//**************************************************************************************************************************************************
	//	Properties
	//**************************************************************************************************************************************************
	public Form getForm()
	{
		return form;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public Node getRoot()
	{
		return root;
	}

	//**************************************************************************************************************************************************
	//	Building
	//**************************************************************************************************************************************************
	// element - current form element
	// xml - current form XML element
	// rxml - parent xml element to search for xelements
	private BuildResult buildNode(FormElement element, XmlElement xml, XmlElement rxml)
	{
		// Top-level call: real initial values are loaded and repeat index 0 is used.
		return buildNode(element, xml, rxml, false, 0);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	// element - current form element
	// xml - current form XML element
	// rxml - parent xml element to search for xelements
	// aed - building a duplicated add/remove row, without initial values
	// ri - repeat index for repeating elements
	private BuildResult buildNode(FormElement element, XmlElement xml, XmlElement rxml, boolean aed, int ri)
	{
		// Child build results in document order; stays null when there are no children or every
		// child returns null.
		List children = null;
		//------------------------------------------------------------------------------------------------------------------------------------------
		// Build child items and store their controls
		String tag = xml.getLocalName();
		if(tag.equalsIgnoreCase("xelement"))
		{
			// An xelement creates its form group first, so the children built below are added
			// under it. A missing @xpath or definition yields null, and the children then go to
			// the form root.
			element = addXmlItem(element, xml);
		}
		if(isContainerTag(tag))
		{
			List childNodes = xml.getChildren();
			if(CollectionUtil.isNotEmpty(childNodes))
			{
				for(XmlElement childXml : (List<XmlElement>)childNodes)
				{
					// Only children that contain an add-remove element can repeat. For example, 3
					// definitions build the child 3 times with repeat indexes 0, 1 and 2, while a
					// single copy inherits the caller's index.
					int count = countRepeats(childXml);
					for(int i = 0; i < count; i++)
					{
						BuildResult childResult = buildNode(element, childXml, xml, aed, count == 1 ? ri : i);
						// Null results are dropped: empty fields, images without an id and unknown
						// tags.
						if(childResult != null)
						{
							children = CollectionUtil.add(children, childResult);
						}
					}
				}
			}
		}
		//------------------------------------------------------------------------------------------------------------------------------------------
		if(tag.equalsIgnoreCase("form"))
		{
			StackPane stack = new StackPane();
			Node childNode = null;
			List childNodes = collectNodes(children);
			if(childNodes != null)
			{
				// One child is placed directly in the stack; several are wrapped in a VBox first.
				if(childNodes.size() == 1)
				{
					childNode = (Node)childNodes.get(0);
				}
				else
				{
					VBox box = new VBox();
					box.getChildren().addAll(childNodes);
					childNode = box;
				}
			}
			if(childNode != null)
			{
				stack.getChildren().add(childNode);
			}
			// deep is false, so an inline style child is not used for the form; only @style and
			// tag-name styles apply.
			applyStyle(stack, xml, false);
			applySize(stack, xml);
			return new FormPart(this, stack);
		}
		else if(tag.equalsIgnoreCase("vertical"))
		{
			VBox box = new VBox();
			// -1 marks a missing @spacing and leaves the VBox default spacing.
			int spacing = xml.getIntOrDefault("@spacing", -1);
			if(spacing != -1)
			{
				box.setSpacing(spacing);
			}
			List childNodes = collectNodes(children);
			if(CollectionUtil.isNotEmpty(childNodes))
			{
				box.getChildren().addAll(childNodes);
			}
			FormPart part = new FormPart(this, box);
			attachTo(part, children);
			// deep is true, so an inline style child of a container takes priority over named
			// styles.
			applyStyle(box, xml, true);
			applySize(box, xml);
			return part;
		}
		else if(tag.equalsIgnoreCase("horizontal"))
		{
			HBox box = new HBox();
			int spacing = xml.getIntOrDefault("@spacing", -1);
			if(spacing != -1)
			{
				box.setSpacing(spacing);
			}
			List nodes = collectNodes(children);
			if(CollectionUtil.isNotEmpty(nodes))
			{
				box.getChildren().addAll(nodes);
			}
			FormPart part = new FormPart(this, box);
			attachTo(part, children);
			applyStyle(box, xml, true);
			applySize(box, xml);
			return part;
		}
		else if(tag.equalsIgnoreCase("absolute"))
		{
			// A Pane does no layout of its own, so children keep the layoutX and layoutY set from
			// their @xpos and @ypos.
			Pane pane = new Pane();
			List nodes = collectNodes(children);
			if(CollectionUtil.isNotEmpty(nodes))
			{
				pane.getChildren().addAll(nodes);
			}
			FormPart part = new FormPart(this, pane);
			attachTo(part, children);
			applyStyle(pane, xml, true);
			applySize(pane, xml);
			return part;
		}
		else if(tag.equalsIgnoreCase("label"))
		{
			TextPart part = new TextPart(xml.getValue());
			applyStyle(part, xml, false);
			applySize(part, xml);
			return new FormPart(this, part);
		}
		else if(tag.equalsIgnoreCase("text"))
		{
			TextPart part = new TextPart(xml.getValue());
			applyStyle(part, xml, false);
			applySize(part, xml);
			return new FormPart(this, part);
		}
		else if(tag.equalsIgnoreCase("add-remove"))
		{
			// Both icons share the row's part, the current form element and rxml, the container
			// XML that holds this row. The handlers pass these back to removeItem and
			// duplicateItem on confirmation.
			HBox box = new HBox(2.0);
			FormElement itemParent = element;
			FormPart part = new FormPart(this, box);
			Node removeButton = REMOVE_ICON.getNode();
			box.getChildren().add(removeButton);
			removeButton.setOnMouseClicked(new RemoveFieldHandler(this, itemParent, part, rxml));
			Node addButton = ADD_ICON.getNode();
			box.getChildren().add(addButton);
			addButton.setOnMouseClicked(new DuplicateFieldHandler(this, itemParent, part, rxml));
			box.setAlignment(Pos.CENTER);
			applyStyle(box, xml, false);
			applySize(box, xml);
			return part;
		}
		else if(tag.equalsIgnoreCase("help"))
		{
			HBox box = new HBox(5.0);
			Node icon = HELP_ICON.getNode();
			box.getChildren().add(icon);
			box.setAlignment(Pos.CENTER);
			// The element's own text becomes the help content.
			HelpUtil.attachHelp(box, xml.getValue());
			applyStyle(box, xml, false);
			applySize(box, xml);
			return new FormPart(this, box);
		}
		else if(tag.equalsIgnoreCase("instructions"))
		{
			TextPart part = new TextPart(xml.getValue());
			applyStyle(part, xml, false);
			applySize(part, xml);
			return new FormPart(this, part);
		}
		else if(tag.equalsIgnoreCase("xelement"))
		{
			// The xelement part is built from the child results, with no style or size applied.
			XElementPart part = new XElementPart(this, children);
			return part;
		}
		else if(tag.equalsIgnoreCase("field"))
		{
			List nodes = createFieldNodes(element, xml, aed, ri);
			// A field with no usable xelement, xpath or definition yields no result, so its parent
			// skips it.
			if(ListUtil.isEmpty(nodes))
			{
				return null;
			}
			return new FormPart(this, nodes);
		}
		else if(tag.equalsIgnoreCase("image"))
		{
			ImageView image = createImage(xml);
			if(image == null)
			{
				return null;
			}
			applyPosition(image, xml);
			return new FormPart(this, image);
		}
		// Unknown tags produce nothing.
		return null;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private int countRepeats(XmlElement xml)
	{
		// The repeat count is the number of definition elements under the first xelement found. It
		// falls back to 1 when there is no xelement or no definition.
		if(xml.exists("add-remove"))
		{
			XmlElement xelement = findChild(xml, "xelement");
			if(xelement == null)
			{
				return 1;
			}
			List definitions = xelement.findAll("definition");
			if(CollectionUtil.isEmpty(definitions))
			{
				return 1;
			}
			return definitions.size();
		}
		return 1;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private ImageView createImage(XmlElement xml)
	{
		// @id names the icon; without an id no image is built.
		String image = xml.selectText("@id");
		if(image == null)
		{
			return null;
		}
		return new IconView(image);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	// Removes one repeated field item and its row from the enclosing pane, keeping the minimum number of occurrences
	void removeItem(FormElement element, BuildResult result, XmlElement aedXml)
	{
		if(result == null)
		{
			return;
		}
		// aedXml is the container that holds the add-remove row; its first xelement gives the
		// xpath of the repeated items.
		XmlElement xml = findChild(aedXml, "xelement");
		if(xml == null)
		{
			return;
		}
		String xpath = xml.selectText("@xpath");
		if(xpath == null)
		{
			return;
		}
		List childItems;
		// Items are counted under the row's parent group, or across the whole form when there is
		// no group.
		if(element == null)
		{
			childItems = form.findItems(xpath);
		}
		else
		{
			childItems = element.findItems(xpath);
		}
		int count = 0;
		if(CollectionUtil.isNotEmpty(childItems))
		{
			count = childItems.size();
		}
		int minOccurs = xml.getIntOrDefault("definition/element/@min-occurs", 0);
		// The floor is min-occurs, with 0 treated as 1. For example, min-occurs 0 with one item
		// returns here and the single row stays; min-occurs 2 with three items goes on.
		if(count == (minOccurs == 0 ? 1 : minOccurs))
		{
			return;
		}
		// Two getChild steps from the row's part must reach a result whose first node is the Pane
		// holding the rows. Any missing step, or any other node type, stops here.
		BuildResult container = result.getChild();
		if(container == null)
		{
			return;
		}
		container = container.getChild();
		if(container == null)
		{
			return;
		}
		List nodes = container.getNodes();
		if(CollectionUtil.isEmpty(nodes))
		{
			return;
		}
		if(!(nodes.get(0) instanceof Pane))
		{
			return;
		}
		Pane pane = (Pane)nodes.get(0);
		nodes = result.getNodes();
		Node node = (Node)nodes.get(0);
		// The row is the parent node of the clicked part; its position in the pane chooses which
		// form item goes.
		Parent parent = node.getParent();
		int index = pane.getChildren().indexOf(parent);
		// The index is clamped to the last item. For example, row index 4 with 3 items removes
		// item 2.
		if(index >= count)
		{
			index = count - 1;
		}
		if(element == null)
		{
			// The form item is removed first, then the row node is taken out of the pane.
			form.remove((FormItem)childItems.get(index));
		}
		else
		{
			element.remove((FormItem)childItems.get(index));
		}
		pane.getChildren().remove(parent);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private XmlElement findChild(XmlElement xml, String name)
	{
		if(xml == null || name == null)
		{
			return null;
		}
		// The one-slot array lets ElementFinder hand back the first match; it stays null when
		// nothing matches.
		XmlElement[] result = new XmlElement[1];
		xml.accept(new ElementFinder(this, name, result));
		return result[0];
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	void duplicateItem(FormElement element, BuildResult result, XmlElement xml)
	{
		// Adds one more row after the clicked one. xml is the container around the add-remove row,
		// and result is the row's part.
		if(result == null || xml == null)
		{
			return;
		}
		XmlElement xelementXml = findChild(xml, "xelement");
		if(xelementXml == null)
		{
			return;
		}
		String xpath = xelementXml.selectText("@xpath");
		if(xpath == null)
		{
			return;
		}
		List childItems;
		if(element == null)
		{
			childItems = form.findItems(xpath);
		}
		else
		{
			childItems = element.findItems(xpath);
		}
		int count = 0;
		if(CollectionUtil.isNotEmpty(childItems))
		{
			count = childItems.size();
		}
		// A missing max-occurs means no limit. For example, max-occurs 3 with three existing items
		// returns here.
		int maxOccurs = xelementXml.getIntOrDefault("definition/element/@max-occurs", Integer.MAX_VALUE);
		if(count == maxOccurs)
		{
			return;
		}
		BuildResult container = result.getChild();
		if(container == null)
		{
			return;
		}
		container = container.getChild();
		if(container == null)
		{
			return;
		}
		List nodes = container.getNodes();
		if(CollectionUtil.isEmpty(nodes))
		{
			return;
		}
		if(!(nodes.get(0) instanceof Pane))
		{
			return;
		}
		Pane pane = (Pane)nodes.get(0);
		// The new row is built from the same container XML with aed set to true, so its fields get
		// no initial values. Repeat index 0 means it uses the first definition.
		FormPart newAed = (FormPart)buildNode(element, xml, null, true, 0);
		// The new part joins the same container result that holds the existing rows.
		newAed.attachTo(container);
		nodes = newAed.getNodes();
		Node newNode = (Node)nodes.get(0);
		nodes = result.getNodes();
		Node node = (Node)nodes.get(0);
		Parent parent = node.getParent();
		int index = pane.getChildren().indexOf(parent);
		// The copy is inserted right after the clicked row; a row at index 1 puts the copy at
		// index 2.
		pane.getChildren().add(index + 1, newNode);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private static boolean isContainerTag(String n)
	{
		// The match ignores case, like the tag tests in buildNode.
		for(String t : CONTAINER_TAGS)
		{
			if(n.equalsIgnoreCase(t))
			{
				return true;
			}
		}
		return false;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private List collectNodes(List results)
	{
		// Flattens the nodes of every result into one list, in order; null input gives null.
		if(results == null)
		{
			return null;
		}
		List nodes = null;
		for(BuildResult result : (List<BuildResult>)results)
		{
			nodes = CollectionUtil.addAll(nodes, result.getNodes());
		}
		return nodes;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private void attachTo(BuildResult result, List children)
	{
		if(children == null)
		{
			return;
		}
		for(BuildResult child : (List<BuildResult>)children)
		{
			child.attachTo(result);
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private FormElement addXmlItem(FormElement element, XmlElement xml)
	{
		// Both @xpath and definition/element are required; without them the caller keeps building
		// with a null element.
		String xpath = xml.selectText("@xpath");
		if(xpath == null)
		{
			return null;
		}
		XmlElement definitionXml = xml.findNode("definition/element");
		if(definitionXml == null)
		{
			return null;
		}
		XmlFieldInfo info = new XmlFieldInfo(definitionXml);
		// The definition's name, type, hint, label and occurrence limits go on the first path
		// segment only.
		FormElement item = createPath(xpath, new FormItemSpec(info.getName(), info.getDataType(), info.getHint(), info.getLabel(), info.getMinOccurs(), info
			.getMaxOccurs()));
		if(element == null)
		{
			form.add(item);
		}
		else
		{
			element.add((FormItem)item);
		}
		return item;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private FormElement createPath(String xpath, FormItemSpec definition)
	{
		FormElement first = null;
		// The first segment gets the given definition. Each later segment gets a plain string spec
		// with min and max of 1 and is added directly under the first item. For example, "a/b/c"
		// gives a, with b and c as its children.
		String[] segments = xpath.split("/");
		for(String segment : segments)
		{
			if(definition == null)
			{
				definition = new FormItemSpec(segment, StringType.DEFAULT, null, null, 1, 1);
			}
			FormElement item = new FormElement(definition);
			if(first == null)
			{
				first = item;
			}
			else
			{
				first.add((FormItem)item);
			}
			definition = null;
		}
		return first;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private List createFieldNodes(FormElement element, XmlElement xml, boolean addRemoveDuplicate, int repeatIndex)
	{
		// The field's own xelement child supplies the xpath and the definitions.
		XmlElement xelementXml = xml.findNode("xelement");
		if(xelementXml == null)
		{
			return null;
		}
		String xpath = xelementXml.selectText("@xpath");
		if(xpath == null)
		{
			return null;
		}
		List definitionXmls = null;
		boolean attribute = false;
		// Element definitions are preferred. Attribute definitions are used only when there are
		// none, and they mark the field as an XML attribute.
		definitionXmls = xelementXml.findAll("definition/element");
		if(CollectionUtil.isEmpty(definitionXmls))
		{
			definitionXmls = xelementXml.findAll("definition/attribute");
			attribute = true;
		}
		if(CollectionUtil.isEmpty(definitionXmls))
		{
			return null;
		}
		List nodes = new ArrayList(definitionXmls.size());
		// repeatIndex must be below the number of definitions, or get throws.
		XmlElement definitionXml = (XmlElement)definitionXmls.get(repeatIndex);
		XmlFieldInfo info = new XmlFieldInfo(definitionXml);
		// An xpath of "." leaves the item name null.
		FormItemSpec definition = new FormItemSpec(xpath.equals(".") ? null : info.getName(), info.getDataType(), info.getHint(), info.getLabel(), info.getMinOccurs(), info
			.getMaxOccurs());
		FormItem2 field = new FormItem2(definition);
		// Duplicated rows skip initial values. Otherwise a value child wins over the definition's
		// default, and @as="constant" on it makes the field constant.
		if(!addRemoveDuplicate)
		{
			if(xml.findNode("value") != null)
			{
				applyText(field, xml.findNode("value"));
			}
			else
			{
				applyValue(field, info.getValue(), info.getDataType());
			}
		}
		// -1 marks a missing attribute.
		int width = xml.getIntOrDefault("@width", -1);
		int height = xml.getIntOrDefault("@height", -1);
		int ypos = xml.getIntOrDefault("@ypos", -1);
		int xpos = xml.getIntOrDefault("@xpos", -1);
		if(attribute)
		{
			field.setXmlType(FormItem.XmlType.ATTRIBUTE);
		}
		if(width != -1)
		{
			field.setWidth(width);
		}
		if(height != -1)
		{
			field.setHeight(height);
		}
		// Without an enclosing xelement group, the field goes under groups generated from its
		// xpath, or straight into the form when the xpath has one segment.
		FormElement parent = element;
		if(parent == null)
		{
			parent = ensureParentGroup(xpath);
		}
		Style style = findStyle(xml, true);
		if(style != null)
		{
			field.setStyle(style);
		}
		if(parent == null)
		{
			form.add(field);
		}
		else
		{
			parent.add(field);
		}
		// The region is the visible control for the field; the listener registered below recolours
		// it when the item's validity changes.
		Region region = DEFAULT_FACTORY.create(form, field, null, null);
		nodes.add(region);
		if(xpos != -1)
		{
			region.setLayoutX(ypos);
		}
		if(ypos != -1)
		{
			region.setLayoutY(ypos);
		}
		form.addListener(field, new FormItemListener(this, region));
		// applySize reads @width and @height again, this time as the region's preferred size.
		applySize(region, xml);
		applyStyle(region, xml, false);
		return nodes;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private static void applyValue(FormItem2 item, Value value, DataType dataType)
	{
		// Formats the definition value through its data type. A "constant" binding marks the item
		// constant even when the formatted text is null.
		if(value == null)
		{
			return;
		}
		String text = dataType.formatValue(value.getValue());
		if(value.getBinding().toString().equalsIgnoreCase("constant"))
		{
			item.setConstant();
		}
		if(text != null)
		{
			item.setText(text);
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private static void applyText(FormItem2 item, XmlElement xml)
	{
		// The element text becomes the field text; @as="constant" makes it constant.
		if(xml == null)
		{
			return;
		}
		String text = xml.getValue();
		if("constant".equalsIgnoreCase(xml.selectText("@as")))
		{
			item.setConstant();
		}
		if(text != null)
		{
			item.setText(text);
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	void applyIssueStyle(Region region, FormItem.Issue issue, boolean validated)
	{
		// Unvalidated items stay plain. Validated items get the valid colour when there is no
		// issue, the error colour for errors, and the warning colour otherwise.
		if(!validated)
		{
			RegionStyler.apply(region, PLAIN_COLOR);
		}
		else
		{
			if(issue == null)
			{
				RegionStyler.apply(region, VALID_COLOR);
			}
			else
			{
				if(issue.isError())
				{
					RegionStyler.apply(region, ERROR_COLOR);
				}
				else
				{
					RegionStyler.apply(region, WARNING_COLOR);
				}
			}
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	// For generated parent branches
	private FormElement ensureParentGroup(String xpath)
	{
		// The last segment is the field itself, so only the prefixes become groups. "a/b/c"
		// creates or reuses "a" under the form and "a/b" under it, and returns "a/b"; a later
		// "a/b/d" reuses both.
		String[] items = xpath.split("/");
		if(items.length <= 1)
		{
			return null; // No parent group
		}
		if(pathItems == null)
		{
			pathItems = new HashMap();
		}
		FormElement parent = null;
		String itemPath = null;
		for(int i = 0; i < items.length - 1; i++)
		{
			String xmlName = items[i];
			if(itemPath == null)
			{
				itemPath = xmlName;
			}
			else
			{
				itemPath += "/" + xmlName;
			}
			FormElement item = (FormElement)pathItems.get(itemPath);
			if(item == null)
			{
				item = new FormElement(new FormItemSpec(xmlName, StringType.DEFAULT, null, null, 1, 1));
				pathItems.put(itemPath, item);
				if(parent == null)
				{
					form.add(item);
				}
				else
				{
					parent.add((FormItem)item);
				}
			}
			parent = item;
		}
		return parent;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private void applyStyle(Node node, XmlElement xml, boolean deep)
	{
		// Nothing is applied when no style is found at any lookup level.
		Style style = findStyle(xml, deep);
		if(style != null)
		{
			StyleApplier.apply(node, style);
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	// Lookup order: inline <style> child (when deep), own styles by @style name, own styles by tag name against their titles,
	// then the parent's styles by @style name and by tag name
	private Style findStyle(XmlElement xml, boolean deep)
	{
		//******
		// inline style
		if(deep)
		{
			// An inline style is built without a name and is used only for this element.
			XmlElement styleXml = xml.findNode("style");
			if(styleXml != null)
			{
				return Style.create(null, styleXml);
			}
		}
		//******
		// attribute
		String sn = xml.selectText("@style");
		Style s = null;
		if(sn != null)
		{
			s = findStyleByName(sn);
			if(s != null)
			{
				return s;
			}
		}
		//******
		// Tag name against style titles
		String tn = xml.getLocalName();
		if(tn != null)
		{
			s = findStyleByTitle(tn);
			if(s != null)
			{
				return s;
			}
		}
		//******
		// Parent form, attribute
		if(sn != null)
		{
			// Parent lookups happen only for a builder created with a parent group.
			if(parentItem != null)
			{
				s = parentItem.findStyle(sn);
				if(s != null)
				{
					return s;
				}
			}
		}
		//******
		// Parent form, tag name
		if(tn != null)
		{
			if(parentItem != null)
			{
				s = parentItem.findStyle(tn);
				if(s != null)
				{
					return s;
				}
			}
		}
		return null;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private Style findStyleByName(String n)
	{
		// The name match ignores case, and the first entry in list order wins.
		if(CollectionUtil.isEmpty(styles))
		{
			return null;
		}
		for(StyleEntry p : (List<StyleEntry>)styles)
		{
			if(StringUtil.equalsIgnoreCase(p.getName(), n))
			{
				return p.getStyle();
			}
		}
		return null;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private Style findStyleByTitle(String n)
	{
		// Same rule as findStyleByName, applied to entry titles.
		if(CollectionUtil.isEmpty(styles))
		{
			return null;
		}
		for(StyleEntry p : (List<StyleEntry>)styles)
		{
			if(StringUtil.equalsIgnoreCase(p.getTitle(), n))
			{
				return p.getStyle();
			}
		}
		return null;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private void applySize(Region region, XmlElement xml)
	{
		// -1 is the absent marker, so an explicit -1 is ignored. Each of the four attributes is
		// applied independently.
		double w = xml.getDoubleOrDefault("@width", -1.0);
		if(w != -1.0)
		{
			region.setPrefWidth(w);
		}
		double h = xml.getDoubleOrDefault("@height", -1.0);
		if(h != -1.0)
		{
			region.setPrefHeight(h);
		}
		double xpos = xml.getDoubleOrDefault("@xpos", -1.0);
		if(xpos != -1.0)
		{
			region.setLayoutX(xpos);
		}
		double ypos = xml.getDoubleOrDefault("@ypos", -1.0);
		if(ypos != -1.0)
		{
			region.setLayoutY(ypos);
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	private void applyPosition(ImageView image, XmlElement xml)
	{
		// Images get a position only; @width and @height are not read for them.
		double xpos = xml.getDoubleOrDefault("@xpos", -1.0);
		if(xpos != -1.0)
		{
			image.setLayoutX(xpos);
		}
		double ypos = xml.getDoubleOrDefault("@ypos", -1.0);
		if(ypos != -1.0)
		{
			image.setLayoutY(ypos);
		}
	}

}
