/*
 * Vertical stack of styled text and nested components. Every addition is appended both to the
 * children list and to the VBox that is the column's node, so display order is call order. Text is
 * wrapped in a StyledCell with the column style or a per-call style. addBlock and addGrid create a
 * nested TextColumn or KeyValueGrid, attach it, and return it for the caller to fill. Padding is
 * built one side at a time and is reapplied, together with the column style, whenever getNode is
 * called.
 */
package app.asset;

import arc.gui.document.TextStyle;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

//======================================================================================================================================================
// TextColumn
//======================================================================================================================================================
public class TextColumn implements Component
{

	//**************************************************************************************************************************************************
	//	Fields
	//**************************************************************************************************************************************************

	private TextStyle	style;
	/**
	 * Current insets; null until a padding setter runs, and each setter replaces only one side.
	 */
	private Insets		padding;
	/**
	 * Every added cell or component in add order, alongside the VBox children.
	 */
	private List		children;

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	// Components

	private VBox		container;

	//**************************************************************************************************************************************************
	//	Construction
	//**************************************************************************************************************************************************

	public TextColumn(TextStyle style)
	{
		this.style = style;
		children = new ArrayList();
		// Null means no padding, and getNode then leaves the VBox padding untouched.
		padding = null;
		container = new VBox();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public TextColumn(TextStyle style, String text)
	{
		this(style);
		// Text added at construction uses the column style.
		addText(text);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public TextColumn(TextStyle style, Component component)
	{
		this(style);
		addChild(component);
	}

	//**************************************************************************************************************************************************
	//	Layout
	//**************************************************************************************************************************************************

	public void setPaddingTop(int top)
	{
		// Merges the new top value into the stored insets and applies them at once, so padding set
		// after the column is shown still takes effect.
		padding = LayoutHelper.withTop(padding, top);
		LayoutHelper.applyPadding(container, padding);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public void setPaddingLeft(int left)
	{
		// Same as setPaddingTop, but for the left side.
		padding = LayoutHelper.withLeft(padding, left);
		LayoutHelper.applyPadding(container, padding);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public void setPaddingRight(int right)
	{
		padding = LayoutHelper.withRight(padding, right);
		LayoutHelper.applyPadding(container, padding);
	}

	//**************************************************************************************************************************************************
	//	Content
	//**************************************************************************************************************************************************
	// Adds text to the list

	public void addText(String text)
	{
		// Uses the column's own style; the StyledCell's node is what goes into the VBox.
		StyledCell cell = new StyledCell(style, new Text(text));
		children.add(cell);
		container.getChildren().add(cell.getNode());
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public void addText(TextStyle style, String text)
	{
		// The style parameter shadows the field, so only this text gets it.
		StyledCell cell = new StyledCell(style, new Text(text));
		children.add(cell);
		container.getChildren().add(cell.getNode());
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public TextColumn addBlock()
	{
		// A nested block with no style of its own.
		return addBlock((TextStyle)null);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public TextColumn addBlock(TextStyle style)
	{
		// The nested column is already in this column's VBox when it is returned, so the caller
		// only has to fill it.
		TextColumn child = new TextColumn(style);
		addChild(child);
		return child;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public TextColumn addBlock(TextStyle style, String text)
	{
		// Same, with an initial text in the nested column's style.
		TextColumn child = new TextColumn(style, text);
		addChild(child);
		return child;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public TextColumn addBlock(TextStyle style, Component component)
	{
		TextColumn child = new TextColumn(style, component);
		addChild(child);
		return child;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public KeyValueGrid addGrid(TextStyle labelStyle, TextStyle valueStyle)
	{
		// A grid with its own label and value styles, added as one entry of this column.
		KeyValueGrid child = new KeyValueGrid(labelStyle, valueStyle);
		addChild(child);
		return child;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public void addChild(Component child)
	{
		// child.getNode() is called once, here. For a nested TextColumn this applies its padding
		// and style now, and later padding setters on it still work because they apply directly.
		children.add(child);
		container.getChildren().add(child.getNode());
	}

	//**************************************************************************************************************************************************
	//	Properties
	//**************************************************************************************************************************************************

	@Override
	public Node getNode()
	{
		// Padding and style are reapplied on every call, so settings made before the node is
		// fetched are in place each time.
		if(padding != null)
		{
			LayoutHelper.applyPadding(container, padding);
		}
		if(style != null)
		{
			style.apply(container);
		}
		return container;
	}

}
