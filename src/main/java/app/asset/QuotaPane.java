/*
 * Draws a quota as a bordered card: a header with the allocation size, a layered usage bar, and
 * optional description and owner lines. A full-width background bar sits under a light-blue usage
 * bar with a transparent track, so the background colour shows past the end of the usage bar. It
 * is red when overflow is allowed and exceeded, and green otherwise. Values are read once in the
 * constructor, and nothing here listens for later quota changes.
 */
package app.asset;

import arc.mf.model.quota.Quota;

import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public class QuotaPane extends StackPane {
    public QuotaPane(Quota quota) {
        // Whenever the pane is put in a Pane, its preferred width tracks that parent's width less
        // 15 pixels.
        parentProperty().addListener((obs, ov, nv) -> {
            if (nv instanceof Pane) {
                final Pane parent = (Pane) nv;
                prefWidthProperty().bind(parent.widthProperty().subtract(15));
            }
        });
        final VBox vbox = new VBox();
        HBox.setHgrow(vbox, Priority.ALWAYS);
        vbox.setPadding(new Insets(4, 4, 4, 4));

        final VBox quotaBox = new VBox();
        quotaBox.setPadding(new Insets(4, 4, 4, 4));
        final Border border = new Border(new BorderStroke(Color.DARKGRAY, BorderStrokeStyle.SOLID, CornerRadii.EMPTY, BorderWidths.DEFAULT));
        quotaBox.setBorder(border);

        final VBox innerVBox = new VBox();
        HBox.setHgrow(innerVBox, Priority.ALWAYS);
        // header HBox
        final HBox hbox = new HBox();
        HBox.setHgrow(hbox, Priority.ALWAYS);
        final Text quotaText = new Text("Quota");
        quotaText.setStyle("-fx-font-weight: bold");
        final Text allocationText = new Text("Allocation: ");
        allocationText.setStyle("-fx-font-weight: bold");
        final Text byteCountText = new Text(IconLookup.formatSize(quota.getAllocation()));

        final Region spacer = new Region();
        HBox.setHgrow(spacer, Priority.ALWAYS);
        hbox.getChildren().addAll(quotaText, spacer, allocationText, byteCountText);

        final StackPane allocationStack = new StackPane();

        final ProgressBar progressBar = new ProgressBar();
        progressBar.setPrefHeight(30);
        progressBar.prefWidthProperty().bind(vbox.widthProperty());
        // Usage fraction capped at 1. For example, 50 used of 200 gives 0.25, and 300 of 200 gives
        // 1 unless the over-quota branch below resets it.
        progressBar.setProgress(Math.min(1D, (double) quota.getUsed() / quota.getAllocation()));

        String barText = "Used " + IconLookup.formatSize(quota.getUsed());
        // The percentage is appended only when percentText returns text, which happens from 15%
        // upward.
        final String percText = percentText(quota.getUsed(), quota.getAllocation(), "");
        if (!StringUtil.isBlank(percText))
            barText += " (" + percText + ")";
        final Text requestText = new Text(barText);
        allocationStack.getChildren().addAll(progressBar, requestText);

        final HBox hbox2 = new HBox();
        HBox.setHgrow(hbox, Priority.ALWAYS);
        innerVBox.getChildren().add(hbox);

        // Only an overflow that is both allowed and actually exceeded gets the red layout.
        if (quota.getOverflowPolicy() == Quota.OverflowPolicy.ALLOW_ON_OVER_QUOTA
                && quota.getUsed() > quota.getAllocation()) {
            // Inverts the ratio so the blue bar covers the allocation's share of total use. With
            // 100 allocated and 150 used it stops at about 0.67, leaving the red bar visible for
            // the last third.
            progressBar.setProgress((double) quota.getAllocation() / quota.getUsed());
            final ProgressBar overProgressBar = new ProgressBar();
            overProgressBar.setStyle("-fx-accent: red");
            overProgressBar.setProgress(1);
            overProgressBar.setPrefHeight(30);
            overProgressBar.prefWidthProperty().bind(vbox.widthProperty());

            final StackPane progressStack = new StackPane();
            progressStack.getChildren().addAll(overProgressBar, allocationStack);

            // The transparent track lets the red bar beneath show past the end of the blue usage
            // bar.
            progressBar.setStyle("-fx-accent: #89bdf1; -fx-control-inner-background: transparent; -fx-text-box-border: transparent;");

            innerVBox.getChildren().add(progressStack);
        } else {
            // Same layering as above but with a green background bar, which shows the unused part
            // of the allocation.
            final ProgressBar overProgressBar = new ProgressBar();
            overProgressBar.setStyle("-fx-accent: chartreuse;");
            overProgressBar.setProgress(1);
            overProgressBar.setPrefHeight(30);
            overProgressBar.prefWidthProperty().bind(vbox.widthProperty());

            final StackPane progressStack = new StackPane();
            progressStack.getChildren().addAll(overProgressBar, allocationStack);

            progressBar.setStyle("-fx-accent: #89bdf1; -fx-control-inner-background: transparent; -fx-text-box-border: transparent;");

            innerVBox.getChildren().add(progressStack);
        }

        final VBox vbox2 = new VBox();
        HBox.setHgrow(vbox2, Priority.ALWAYS);
        final String description = quota.getDescription();
        if (StringUtil.hasText(description)) {
            final HBox descHBox = new HBox();
            final Text descText = new Text("Description: ");
            descText.setStyle("-fx-font-weight: bold");
            final Text descStringText = new Text(description);
            descHBox.getChildren().addAll(descText, descStringText);
            vbox2.getChildren().add(descHBox);
        }
        final UserRef owner = quota.getOwner();
        if (owner != null) {
            final HBox ownerHbox = new HBox();
            final Text ownerLabelText = new Text("Owner: ");
            ownerLabelText.setStyle("-fx-font-weight: bold");
            final Text ownerNameText = new Text(owner.displayName());
            ownerHbox.getChildren().addAll(ownerLabelText, ownerNameText);
            vbox2.getChildren().add(ownerHbox);
        }
        innerVBox.getChildren().add(hbox2);
        innerVBox.getChildren().add(vbox2);

        quotaBox.getChildren().add(innerVBox);
        vbox.getChildren().add(quotaBox);
        // setAll replaces any existing children, so the outer box becomes the only one.
        getChildren().setAll(vbox);
    }

    /**
     * Returns value1 as a whole percentage of value2 plus the suffix. It returns an empty string
     * below 15%, or when value2 is 0 and value1 is positive.
     */
    private String percentText(long value1, long value2, String suffix) {
        final Double perc = ((double) value1 / value2) * 100D;
        // For example, 30 of 200 gives 15.0 and prints "15%", while 20 of 200 gives 10.0 and
        // prints nothing. A positive value over 0 is infinite and also prints nothing.
        if (perc < 15 || perc.isInfinite())
            return "";
        else
            return String.valueOf((int) Math.round(perc)) + "%" + suffix;
    }
}
