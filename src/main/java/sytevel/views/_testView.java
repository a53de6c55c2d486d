/*
 * Builds a standalone frame whose main method starts it directly, and closing it exits the JVM.
 * Panels at fixed positions in a null-layout content pane each try a different arrangement: a
 * titled BorderLayout panel nested in another, a GroupLayout pair of labels, four labels in a
 * BorderLayout, and three date spinners.
 */
package sytevel.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class _testView extends JFrame {
	
	private JPanel contentPane;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Construction runs on the Swing event dispatch thread. Any exception is printed and not
		// rethrown, so a failed start leaves no window.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					_testView frame = new _testView();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public _testView() {
		// EXIT_ON_CLOSE ends the whole JVM when this window closes.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 549, 389);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JPanel panelParent = new JPanel();
		panelParent.setBounds(59, 55, 213, 59);
		panelParent.setLayout(new BorderLayout(2, 2));
		
		JPanel panel_3 = new JPanel();
		// This setBounds has no effect, because panel_3 is added to panelParent without a
		// constraint, which puts it in the BorderLayout CENTER. There it fills the full 213 by 59
		// area of panelParent.
		panel_3.setBounds(59, 55, 213, 59);
		contentPane.add(panelParent);
		panel_3.setLayout(new BorderLayout(2, 2));
		panel_3.setBorder(BorderFactory.createTitledBorder("hello"));
		// This sets the frame's own background. The opaque content pane is painted over most of
		// it.
		setBackground(new Color(230, 230, 230));
		
		JLabel lblNewLabel = new JLabel("Produs de test cu nume lung");
		panel_3.add(lblNewLabel, BorderLayout.NORTH);
		
		JLabel lblNewLabel_1 = new JLabel("45.00");
		// The price label sits at the right edge under the name label, and the titled border
		// frames both.
		panel_3.add(lblNewLabel_1, BorderLayout.EAST);
		
		panelParent.add(panel_3);
		
		JPanel panel_4 = new JPanel();
		panel_4.setBounds(66, 149, 174, 44);
		contentPane.add(panel_4);
		
		JLabel lblNewLabel_2 = new JLabel("New label");
		
		JLabel lblNewLabel_3 = new JLabel("New label");
		GroupLayout gl_panel_4 = new GroupLayout(panel_4);
		// Across the panel: a container gap, the first label, then a flexible gap that prefers 62
		// pixels and can grow to Short.MAX_VALUE, the second label, and a closing gap. The
		// flexible gap pushes the second label against the right edge.
		gl_panel_4.setHorizontalGroup(
				gl_panel_4.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel_4.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblNewLabel_2)
						.addPreferredGap(ComponentPlacement.RELATED, 62, Short.MAX_VALUE)
						.addComponent(lblNewLabel_3)
						.addContainerGap())
		);
		// Down the panel: the first label starts at the top, and the second starts 11 pixels lower
		// with a preferred height of 16 that may stretch.
		gl_panel_4.setVerticalGroup(
				gl_panel_4.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel_4.createSequentialGroup()
						.addGroup(gl_panel_4.createParallelGroup(Alignment.LEADING)
							.addComponent(lblNewLabel_2)
							.addGroup(gl_panel_4.createSequentialGroup()
								.addGap(11)
								.addComponent(lblNewLabel_3, GroupLayout.DEFAULT_SIZE, 16, Short.MAX_VALUE)))
						.addContainerGap())
		);
		panel_4.setLayout(gl_panel_4);
		
		JPanel panel = new JPanel();
		panel.setBounds(272, 247, 187, 65);
		contentPane.add(panel);
		// Four labels take NORTH, WEST, EAST and CENTER. SOUTH is left empty, so the CENTER label
		// extends down to the bottom.
		panel.setLayout(new BorderLayout(0, 0));
		
		JLabel lblNewLabel_4 = new JLabel("New label");
		panel.add(lblNewLabel_4, BorderLayout.NORTH);
		
		JLabel lblNewLabel_5 = new JLabel("New label");
		panel.add(lblNewLabel_5, BorderLayout.WEST);
		
		JLabel lblNewLabel_6 = new JLabel("New label");
		panel.add(lblNewLabel_6, BorderLayout.EAST);
		
		JLabel lblNewLabel_7 = new JLabel("New label");
		lblNewLabel_7.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(lblNewLabel_7, BorderLayout.CENTER);
		 
		JSpinner spinner_3 = new JSpinner();
		spinner_3.setBounds(38, 21, 141, 20);
		// The model starts at the current time and has no minimum or maximum (both null). The
		// DAY_OF_YEAR step makes each arrow click move the date by one day, and the editor shows
		// it as dd/MM/yyyy.
		spinner_3.setModel(new SpinnerDateModel(new Date(System.currentTimeMillis()), null, null, Calendar.DAY_OF_YEAR));
		spinner_3.setEditor(new JSpinner.DateEditor(spinner_3, "dd/MM/yyyy"));
		contentPane.add(spinner_3);
		
		JPanel panel_2 = new JPanel();
		panel_2.setBounds(246, 31, 202, 86);
		contentPane.add(panel_2);
		// Child bounds here are relative to panel_2. For example, spinner_1 at (10, 11) appears at
		// (256, 42) in the content pane, since panel_2 sits at (246, 31).
		panel_2.setLayout(null);
		
		JSpinner spinner_1 = new JSpinner();
		spinner_1.setBounds(10, 11, 141, 20);
		panel_2.add(spinner_1);
		// Setting the model after adding the spinner is harmless, because with a null layout
		// nothing is laid out from it.
		spinner_1.setModel(new SpinnerDateModel(new Date(System.currentTimeMillis()), null, null, Calendar.DAY_OF_YEAR));
		spinner_1.setEditor(new JSpinner.DateEditor(spinner_1, "dd/MM/yyyy"));
		
		JSpinner spinner_2 = new JSpinner();
		spinner_2.setBounds(10, 42, 141, 20);
		panel_2.add(spinner_2);
		spinner_2.setModel(new SpinnerDateModel(new Date(System.currentTimeMillis()), null, null, Calendar.DAY_OF_YEAR));
		spinner_2.setEditor(new JSpinner.DateEditor(spinner_2, "dd/MM/yyyy"));
		
	}
}
