/*
 * Draws each user in a Swing list as a bevelled panel, with the name on top, the id at the left
 * and the update date at the right. One panel is reused for every row, so
 * getListCellRendererComponent resets text, font, colour and enabled state each time. Admin users
 * get a suffix on the id, so id 7 shows as " Id: 7 [admin]".
 */
package sytevel.common.viewsHelpers.renderers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.BevelBorder;

import sytevel.database.entities.User;

public class UserRenderer extends JPanel implements ListCellRenderer<User>
{
	private static final long serialVersionUID = -7973585736369426231L;
	
	private JLabel lblName = new JLabel();
	private JLabel lblId = new JLabel();
	private JLabel lblUpdateDate = new JLabel();
	
	public UserRenderer()
	{
		setLayout(new BorderLayout(5, 5));
		// The 16 point size lasts only until the first row is drawn, when the list's font size
		// replaces it.
		lblName.setFont(new Font("Tahoma", Font.PLAIN, 16));

		add(lblName, BorderLayout.NORTH);
		add(lblId, BorderLayout.WEST);
		add(lblUpdateDate, BorderLayout.EAST);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.setBackground(new Color(230, 230, 230));
	}
	
	@Override
	public Component getListCellRendererComponent(JList<? extends User> list, User user, int index, boolean isSelected, boolean cellHasFocus)
	{
		// User name
		this.lblName.setText(" " + user.name);
		this.lblName.setFont(new Font("Tahoma", Font.PLAIN, list.getFont().getSize()));
		this.lblName.setOpaque(true);
				
		// Id
		if(user.isAdmin)
			this.lblId.setText(" Id: " + user.id + " [admin]");
		else
			this.lblId.setText(" Id: " + user.id);
		
		this.lblId.setFont(new Font("Tahoma", Font.PLAIN, list.getFont().getSize()));
		this.lblId.setOpaque(true);
				
		// Date
		this.lblUpdateDate.setText(user.update_date);		
		// The update date is shown exactly as the string stored on the user, with no formatting.
		this.lblUpdateDate.setOpaque(true);
		this.lblUpdateDate.setFont(new Font("Tahoma", Font.PLAIN, list.getFont().getSize()));
		
		// Set selection
		if (isSelected)
		{
			// A selected row takes the list's selection colour on the panel and on all three
			// labels.
			this.setBackground(list.getSelectionBackground());
			this.lblName.setBackground(list.getSelectionBackground());
			this.lblId.setBackground(list.getSelectionBackground());
			this.lblUpdateDate.setBackground(list.getSelectionBackground());
		}
		else
		{
			this.setBackground(list.getBackground());
			this.lblName.setBackground(list.getBackground());
			this.lblId.setBackground(list.getBackground());
			this.lblUpdateDate.setBackground(list.getBackground());
		}
			
		// The labels follow the list's enabled state, so a disabled list draws its rows greyed.
		this.lblName.setEnabled(list.isEnabled());
		this.lblId.setEnabled(list.isEnabled());
		this.lblUpdateDate.setEnabled(list.isEnabled());
		
		return this;
	}
}
