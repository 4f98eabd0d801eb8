/*
 * Shows a modal, undecorated message box and returns which button was pressed. show picks one of
 * four FXML layouts by size and takes its DialogController. It then sets captions, button
 * visibility and colours by button set, size and icon. Finally it blocks in showAndWait and
 * returns the controller's ButtonTypeClicked.
 */
package Main;

import java.awt.Point;
import java.io.IOException;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Dialog {

	public int show(int buttons, String title, String InfoText, int icon, int size, Stage st, String ButtonName1,
			String ButtonName2) {
		
		int r = 0;

		try {
			
			final FXMLLoader fxmlLoader = new FXMLLoader();

			// size must match one of the four MESSAGE_BOX constants, otherwise no layout location
			// is set before load.
			if (size == Globals.MESSAGE_BOX_EXTRA_SMALL) {
				fxmlLoader.setLocation(getClass().getResource("/resources/Dialog_ExtraSmall.fxml"));
			} else if (size == Globals.MESSAGE_BOX_SMALL) {
				fxmlLoader.setLocation(getClass().getResource("/resources/Dialog_Small.fxml"));
			} else if (size == Globals.MESSAGE_BOX_MIDDLE) {
				fxmlLoader.setLocation(getClass().getResource("/resources/Dialog_Middle.fxml"));
			} else if (size == Globals.MESSAGE_BOX_BIG) {
				fxmlLoader.setLocation(getClass().getResource("/resources/Dialog_Big.fxml"));
			}

			Scene scene = new Scene((Parent) fxmlLoader.load());
			DialogController d = fxmlLoader.getController();

			Stage stage = new Stage();
			stage.setTitle(title);
			d.lblTitle.setText(title);
			stage.setScene(scene);
			stage.resizableProperty().setValue(Boolean.FALSE);

			Image img = new Image(getClass().getResourceAsStream("/resources/icon16.png"));
			stage.getIcons().add(img);
			stage.initStyle(StageStyle.UNDECORATED);
			// Application modality together with showAndWait makes show block until the dialog
			// closes and keeps input away from other windows.
			stage.initModality(Modality.APPLICATION_MODAL);
			
			// Programm-Timer bei Mausklick im Dialog zurücksetzen
			scene.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			    @Override
			    public void handle(MouseEvent mouseEvent) {
			        System.out.println("mouse click detected! " + mouseEvent.getSource());
			        Globals.returnTimer();
			    }
			});

			// Fenster-Position bestimmen
			double x = st.getX();
			double y = st.getY();
			Point p = new Point((int) x, (int) y);
			boolean ok;

			// When Globals.isLocationInScreenBounds rejects the owner's top-left corner, the
			// dialog is centred on the screen instead.
			ok = Globals.isLocationInScreenBounds(p);

			if (!ok) {
				stage.setX(Double.parseDouble(Globals.X));
				stage.centerOnScreen();
			}

			stage.initOwner(st);

			d.lblInfo.setText(InfoText);

			if (buttons == Globals.BUTTONS_YES_NO) {
				d.btnYes.setVisible(true);
				d.btnNo.setVisible(true);
				d.btnOK.setVisible(false);
				d.btnCancel.setVisible(false);
				d.btnOKClose.setVisible(false);

				// A non-empty caption replaces the default text of the first or second visible
				// button.
				if (ButtonName1 != null && ButtonName1 != "") {
					d.btnYes.setText(ButtonName1);
				}

				if (ButtonName2 != null && ButtonName2 != "") {
					d.btnNo.setText(ButtonName2);
				}

			} else if (buttons == Globals.BUTTONS_OK_CANCEL) {
				d.btnYes.setVisible(false);
				d.btnNo.setVisible(false);
				d.btnOK.setVisible(true);
				d.btnCancel.setVisible(true);
				d.btnOKClose.setVisible(false);

				if (ButtonName1 != null && ButtonName1 != "") {
					d.btnOK.setText(ButtonName1);
					// With a custom caption the OK button is also moved to x 270 and widened to
					// 200.
					d.btnOK.setLayoutX(270);
					d.btnOK.setPrefWidth(200);
				}

				if (ButtonName2 != null && ButtonName2 != "") {
					d.btnCancel.setText(ButtonName2);
				}

			} else if (buttons == Globals.BUTTONS_OK) {
				d.btnYes.setVisible(false);
				d.btnNo.setVisible(false);
				d.btnOK.setVisible(false);
				d.btnCancel.setVisible(false);
				// Only btnOKClose is shown here, so ButtonName1 and ButtonName2 have no effect for
				// BUTTONS_OK.
				d.btnOKClose.setVisible(true);
			}

			// The extra-small layout hides the title label and top line, so the title is not drawn
			// inside the dialog.
			if (size == Globals.MESSAGE_BOX_EXTRA_SMALL) {
				d.lblTitle.setVisible(false);
				d.LineTop.setVisible(false);
			}

			if (icon == Globals.ICON_WARNING) {
				d.imgWarning.setVisible(true);
				d.imgInfo.setVisible(false);
				
				// Extra-small warnings get the same white background and grey border as info boxes
				// and differ only by the warning image; larger warnings are amber.
				if (size==Globals.MESSAGE_BOX_EXTRA_SMALL) {
					d.pane.setStyle("-fx-background-color: rgb(255,255,255);");

					d.pane.setBorder(new Border(new BorderStroke(Color.rgb(190, 190, 190), BorderStrokeStyle.SOLID,
							CornerRadii.EMPTY, BorderWidths.DEFAULT)));
					
					d.LineTop.setFill(Color.rgb(190, 190, 190));
					d.LineBottom.setFill(Color.rgb(190, 190, 190));
					
				} else {
					d.pane.setStyle("-fx-background-color: rgb(255,196,0);");

					d.pane.setBorder(new Border(new BorderStroke(Color.rgb(235, 183, 5), BorderStrokeStyle.SOLID,
							CornerRadii.EMPTY, BorderWidths.DEFAULT)));
					
					d.LineTop.setFill(Color.rgb(236, 183, 0));
					d.LineBottom.setFill(Color.rgb(236, 183, 0));
					
				}

				

			} else if (icon == Globals.ICON_INFO) {
				d.imgWarning.setVisible(false);
				d.imgInfo.setVisible(true);
				
				d.pane.setStyle("-fx-background-color: rgb(255,255,255);");

				d.pane.setBorder(new Border(new BorderStroke(Color.rgb(190, 190, 190), BorderStrokeStyle.SOLID,
						CornerRadii.EMPTY, BorderWidths.DEFAULT)));
				
				d.LineTop.setFill(Color.rgb(190, 190, 190));
				d.LineBottom.setFill(Color.rgb(190, 190, 190));
			}

			// Blocks until the dialog closes; the return value is whatever DialogController
			// recorded for the clicked button.
			stage.showAndWait();
			r = d.ButtonTypeClicked;

		} catch (IOException e) {
			// If the layout cannot be loaded the error is logged and shown, and 0 is returned.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.showMessage_WarningBig(e.getMessage().toString());
		}
		return r;
	}

}
