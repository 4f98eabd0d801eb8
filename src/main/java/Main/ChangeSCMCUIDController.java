package Main;

/**
 * Controller of the window that changes an SCMC20's UID. Only its type is used so far
 * (Globals.ChangeSCMCUID_C); nothing opens the window.
 */
public class ChangeSCMCUIDController {

}
