/*
 * Swing dialog whose setVisible override places itself relative to the owning frame, makes the OK
 * button the default, and clears the three password fields and the message area each time it is
 * shown or hidden.
 */
package arc.mf.client.gui;

import app.asset.WindowUtil;

import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

/**
 * Simple dialog that can be used to change a users password.
 */
public class PasswordChangeDialog extends JDialog
{
    private JFrame frame;

    private JPasswordField oldPassword;
    private JPasswordField newPassword;
    private JPasswordField confirmPassword;

    private JTextArea messageArea;
    private JButton okButton;
    private Cursor defaultCursor;
    private static PasswordChangeDialog instance = null;

    @Override
    public void setVisible(boolean visible)
    {
        WindowUtil.position(frame, this, 4);
        getRootPane().setDefaultButton(okButton);
        
        // Clearing before super.setVisible means a reopened dialog never shows passwords typed
        // earlier.
        oldPassword.setText("");
        newPassword.setText("");
        confirmPassword.setText("");
        super.setVisible(visible);
        messageArea.setText("");
        messageArea.setToolTipText("");
        
        // The owner frame may be null, so the cursor reset is guarded.
        if(frame != null)
        {
            frame.setCursor(defaultCursor);
        }
    }
}
