/*
 * Two-column grid of label/value rows. Column 0 holds labels and column 1 holds values, each
 * wrapped in a StyledCell with the grid's label or value style. rowCount is the next free row:
 * every addRow and addSpacer places its cells there and then advances it, so rows appear in call
 * order. The grid serves as its own node for the Component interface.
 */
package app.asset;

import arc.gui.document.TextStyle;

import javafx.scene.Node;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

//======================================================================================================================================================
// KeyValueGrid
//======================================================================================================================================================
public class KeyValueGrid extends GridPane implements Component
{

	//**************************************************************************************************************************************************
	//	Fields
	//**************************************************************************************************************************************************

	private TextStyle	labelStyle;
	private TextStyle	valueStyle;
	/**
	 * Index of the next row to fill; it starts at 0 and grows by one per row or spacer.
	 */
	private int			rowCount;

	//**************************************************************************************************************************************************
	//	Construction
	//**************************************************************************************************************************************************

	public KeyValueGrid(TextStyle labelStyle, TextStyle valueStyle)
	{
		this(null, labelStyle, valueStyle);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public KeyValueGrid(TextStyle parentStyle, TextStyle labelStyle, TextStyle valueStyle)
	{
		this.labelStyle = labelStyle;
		this.valueStyle = valueStyle;

		// Setup grid columns
		getColumnConstraints().addAll(new ColumnConstraints(), new ColumnConstraints());
	}

	//**************************************************************************************************************************************************
	//	Adding rows
	//**************************************************************************************************************************************************

	public void addRow(String label, String value)
	{
		// Text values go through ValueText while labels are plain Text; both cells use the current
		// row before it advances.
		addCell(labelStyle, new Text(label), 0);
		addCell(valueStyle, new ValueText(value), 1);
		// Advanced only after both cells are placed, so they share one row.
		rowCount++;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public void addRow(String label, Node value)
	{
		// Any node can be the value, and it still gets the value style.
		addCell(labelStyle, new Text(label), 0);
		addCell(valueStyle, value, 1);
		rowCount++;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public void addRow(Node label, Node value)
	{
		// The label node is added without label styling
		addCell(null, label, 0);
		addCell(valueStyle, value, 1);
		rowCount++;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	private void addCell(TextStyle style, Node label, int column)
	{
		// A null style is passed straight to StyledCell, as node labels do; the cell spans one
		// column and one row.
		StyledCell cell = new StyledCell(style, label);
		add(cell.getNode(), column, rowCount, 1, 1);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------

	public void addRow(Text label, TextStyle labelStyle, Node value)
	{
		// The labelStyle parameter shadows the field, so only this row's label uses it.
		addCell(labelStyle, label, 0);
		addCell(valueStyle, value, 1);
		rowCount++;
	}

	//**************************************************************************************************************************************************
	//	Properties
	//**************************************************************************************************************************************************

	@Override
	public Node getNode()
	{
		// The grid itself is the displayed node.
		return this;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	// Set vertical and horizontal gap between the cells
	public void setGap(int value)
	{
		setHgap(value);
		setVgap(value);
	}

	//**************************************************************************************************************************************************
	//	Layout
	//**************************************************************************************************************************************************

	public void addSpacer(int height)
	{
		// Fixed-height empty pane that spans both columns; the min height keeps it from shrinking
		// below the given height.
		Pane spacer = new Pane();
		spacer.setPrefHeight(height);
		spacer.setMinHeight(height);
		add(spacer, 0, rowCount, 2, 1);
		rowCount++;
	}

}
