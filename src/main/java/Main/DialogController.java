/*
 * Controls a dialog in which each button stores a result code in ButtonTypeClicked and then closes
 * the dialog's window. The code that opened the dialog reads that field afterwards to learn which
 * button was chosen. initialize only fills the texts of the Yes, No, Cancel and OK buttons, looked
 * up through Globals.getText.
 */
package Main;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

public class DialogController implements Initializable {

	@FXML
	public Rectangle LineTop;

	@FXML
	public Rectangle LineBottom;

	@FXML
    private GridPane root;
	
	@FXML
	public Pane pane;
	
	@FXML
	public Button btnYes;

	@FXML
	public Button btnNo;

	@FXML
	public Button btnCancel;
	
	@FXML
	public Button btnOK;

	@FXML
	public Button btnOKClose;

	@FXML
	public Label lblInfo;

	@FXML
	public Label lblTitle;


	@FXML
	public ImageView imgWarning;

	@FXML
	public ImageView imgInfo;
	
	/**
	 * Starts as the cancel code, so a window closed without any button click still reports cancel.
	 */
	public int ButtonTypeClicked = Globals.DIALOG_BUTTONTYPE_CANCEL;

	public void initialize(URL location, ResourceBundle resources)
	{
		//Set Text
		btnYes.setText(Globals.getText("Text311"));
		btnNo.setText(Globals.getText("Text312"));
		btnCancel.setText(Globals.getText("Text314"));
		btnOK.setText(Globals.getText("Text313"));
	}
    
    @FXML
    void eventbtnYesClicked(){
    	// The result is stored before the window closes, so it is already set once the dialog is
    	// gone.
    	this.ButtonTypeClicked = Globals.DIALOG_BUTTONTYPE_YES;
		Stage stage = (Stage) btnYes.getScene().getWindow();
		stage.close();
    }

	@FXML
	void eventbtnNoClicked(){
		this.ButtonTypeClicked = Globals.DIALOG_BUTTONTYPE_NO;
		Stage stage = (Stage) btnNo.getScene().getWindow();
		stage.close();
    }

	@FXML
	void eventbtnCancelClicked(){
		this.ButtonTypeClicked = Globals.DIALOG_BUTTONTYPE_CANCEL;
		Stage stage = (Stage) btnCancel.getScene().getWindow();
		stage.close();
    }

	@FXML
	void eventbtnOKClicked(){
		this.ButtonTypeClicked = Globals.DIALOG_BUTTONTYPE_OK;
    	Stage stage = (Stage) btnOK.getScene().getWindow();
		stage.close();
	}

	@FXML
	void eventbtnOKCloseClicked(){
		this.ButtonTypeClicked = Globals.DIALOG_BUTTONTYPE_OKClose;
		Stage stage = (Stage) btnOK.getScene().getWindow();
		stage.close();
	}

}
