/*
 * Builds a fixed splash view: a centred title with a smaller, raised mark, above a silver "Loading
 * .." line, on a solid coloured background. The pane is returned as the login view's root.
 */
package app.asset;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class SplashPane implements LoginView {
	
	private Region root;
	
	public SplashPane() {
		// draw pane
		BorderPane mainBp = new BorderPane();
		
		// draw contents
		VBox vbo = new VBox(20);
		
		TextFlow title = new TextFlow();
		Text textPt1 = new Text("Mediaflux");
		Text textPt2 = new Text("\u00AE");
		// Raising the second text by 20 pixels and using half the title's font size makes it read
		// as a superscript beside the 40-point title.
		textPt2.setTranslateY(-20);
		textPt1.setFont(Font.font("Tahoma", FontWeight.NORMAL, 40));
		textPt2.setFont(Font.font("Tahoma", FontWeight.NORMAL, 20));
		title.getChildren().addAll(textPt1, textPt2);
		// This alignment applies within the text flow; the VBox alignment centres the whole block
		// in the pane.
		title.setTextAlignment(TextAlignment.CENTER);
		
		Text loadText = new Text("Loading ..");
		loadText.setFont(Font.font("Tahoma", FontWeight.NORMAL, 20));
		loadText.setFill(Color.SILVER);
		
		vbo.getChildren().addAll(title, loadText);
		vbo.setAlignment(Pos.CENTER);
		mainBp.setCenter(vbo);
		
		// set colour
		mainBp.setBackground(new Background(new BackgroundFill(Color.rgb(0xf1,0x5d,0x22), CornerRadii.EMPTY, Insets.EMPTY)));
		// Built once here; getRoot returns the same region on every call.
		this.root = mainBp;
	}
	
	@Override
	public Region getRoot() {
		return this.root;
	}
}
