/*
 * A Swing window that shows the village's population counts and starts the simulation from a
 * button. The count fields and labels are static, so other code can call the static setters
 * without holding a reference to the frame, but only after the constructor has created the labels;
 * before that a setter throws a NullPointerException. Pressing the button asks the container of
 * the agent passed to the constructor to create and start three agents, then disables the button
 * until simulationFinished enables it again.
 */
package gui;

import jade.core.Agent;
import jade.wrapper.AgentController;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.MatteBorder;

public class VillageGui extends JFrame {

	/**
	 * Latest counts shown in the labels, shared by every instance because they are static;
	 * building a second frame would replace the labels these setters write to.
	 */
	private static int shepherdQuantity;
	private static int wolfQuantity;
	private static int hunterQuantity;
	private static int kidsQuantity;

	private static JLabel lblShepherdsQuantity;
	private static JLabel lblWolfQuantity;
	private static JLabel lblHuntersQuantity;
	private static JLabel lblKidsQuantity;
	
	private static JButton btnInitialize;
	
	/**
	 * Agent passed to the constructor; the button handler creates new agents in its container.
	 */
	private static Agent agentController;

	private int citizenId = 0;
	private int wolfId = 0;

	/**
	 * Create the frame.
	 */
	public VillageGui(Agent agent) {
		agentController = agent;
		// With no layout manager, each component is placed by the pixel rectangle given to
		// setBounds, so moving or resizing a component means editing those numbers.
		getContentPane().setLayout(null);
		
		JPanel panel = new JPanel();
		panel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.BLACK, null, null, null));
		panel.setBounds(20, 20, 450, 300);
		getContentPane().add(panel);
		panel.setLayout(null);
		
		JLabel lblDatosPoblado = new JLabel("Pedro y el lobo");
		lblDatosPoblado.setFont(new Font("Verdana", Font.BOLD | Font.ITALIC, 26));
		lblDatosPoblado.setHorizontalAlignment(SwingConstants.CENTER);
		lblDatosPoblado.setBounds(30, 11, 360, 40);
		panel.add(lblDatosPoblado);
		
		JPanel JPPopulation = new JPanel();
		JPPopulation.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0, 0, 0)));
		JPPopulation.setBounds(20, 70, 200, 200);
		panel.add(JPPopulation);
		JPPopulation.setLayout(null);
		
		// Rows are ordered by their y value, not by the order they are added: kids at 50,
		// shepherds at 70, hunters at 90 and wolves at 140.
		JLabel lblShepersText = new JLabel("Pastores:");
		lblShepersText.setHorizontalAlignment(SwingConstants.RIGHT);
		lblShepersText.setBounds(10, 70, 90, 15);
		JPPopulation.add(lblShepersText);
		
		lblShepherdsQuantity = new JLabel("");
		lblShepherdsQuantity.setHorizontalAlignment(SwingConstants.LEFT);
		lblShepherdsQuantity.setBounds(110, 70, 90, 15);
		JPPopulation.add(lblShepherdsQuantity);
		
		JLabel lblWolfText = new JLabel("Lobos:");
		lblWolfText.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWolfText.setBounds(10, 140, 90, 15);
		JPPopulation.add(lblWolfText);
		
		lblWolfQuantity = new JLabel("");
		lblWolfQuantity.setHorizontalAlignment(SwingConstants.LEFT);
		lblWolfQuantity.setBounds(110, 140, 90, 15);
		JPPopulation.add(lblWolfQuantity);
		
		JLabel lblHunterText = new JLabel("Cazadores:");
		lblHunterText.setHorizontalAlignment(SwingConstants.RIGHT);
		lblHunterText.setBounds(10, 90, 90, 15);
		JPPopulation.add(lblHunterText);
		
		lblHuntersQuantity = new JLabel("");
		lblHuntersQuantity.setHorizontalAlignment(SwingConstants.LEFT);
		lblHuntersQuantity.setBounds(110, 90, 90, 15);
		JPPopulation.add(lblHuntersQuantity);
		
		JLabel lblPopulation = new JLabel("Poblacion");
		lblPopulation.setHorizontalAlignment(SwingConstants.CENTER);
		lblPopulation.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 16));
		lblPopulation.setBounds(0, 0, 190, 40);
		JPPopulation.add(lblPopulation);
		
		JLabel lblKidsText = new JLabel("Ni\u00f1os:");
		lblKidsText.setHorizontalAlignment(SwingConstants.RIGHT);
		lblKidsText.setBounds(10, 50, 90, 15);
		JPPopulation.add(lblKidsText);
		
		lblKidsQuantity = new JLabel("");
		lblKidsQuantity.setHorizontalAlignment(SwingConstants.LEFT);
		lblKidsQuantity.setBounds(110, 50, 90, 15);
		JPPopulation.add(lblKidsQuantity);
		
		
		// Path is relative to the working directory. If the read fails, image stays null and the
		// label below is built without a picture.
		String ruta = "img/Background.jpg";
		File fichero = new File(ruta);
		BufferedImage image = null;
		try {
		    image = ImageIO.read(fichero);
		} 
		catch (IOException e) {
		    e.printStackTrace();
		}
		
		// If the read failed, the label gets a null icon and takes its place in the layout with no
		// picture.
		JLabel label = new JLabel(image != null ? new ImageIcon(image) : null);
		label.setBounds(230, 70, 210, 200);
      
		panel.add(label);
		
		btnInitialize = new JButton("Iniciar Simulacion");
		btnInitialize.setBounds(171, 332, 167, 25);
		getContentPane().add(btnInitialize);
		btnInitialize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Each citizen agent gets a one-element argument array: 0 for "Cazador" and 1
					// for "Pedro". The wolf agent gets no argument array.
					Object[] args1 = new Object[1];
					args1[0] = 0;

					// Local names are fixed strings, and both citizens run the same agent class;
					// the argument array is what tells them apart.
					AgentController ag = agentController
							.getContainerController().createNewAgent("Cazador",
									"agents.CitizenAgent", args1);
					ag.start();

					Object[] args2 = new Object[1];
					args2[0] = 1;
					
					ag = agentController
							.getContainerController().createNewAgent("Pedro",
									"agents.CitizenAgent", args2);
					ag.start();
					

					ag = agentController
							.getContainerController().createNewAgent("Lobito",
									"agents.WolfAgent", null);
					ag.start();

					// The button is disabled only after all three agents start. If any step
					// throws, the button stays enabled, and agents started before the failure keep
					// running.
					btnInitialize.setEnabled(false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});
		
		// Shows "0 unidades" in every row at startup. These calls must come after the labels are
		// created above.
		setKids(0);
		setShepherds(0);
		setWolfs(0);
		setHunters(0);
	}
	

	/**
	 * Each setter stores the value, then rewrites its label as the number followed by " unidades".
	 * For example, setKids(3) shows "3 unidades".
	 */
	public static void setKids(int value) {
		kidsQuantity = value;
		lblKidsQuantity.setText(kidsQuantity + " unidades");
	}

	public static void setShepherds(int value) {
		shepherdQuantity = value;
		lblShepherdsQuantity.setText(shepherdQuantity + " unidades");
	}


	public static void setHunters(int value) {
		hunterQuantity = value;
		lblHuntersQuantity.setText(hunterQuantity + " unidades");
	}

	public static void setWolfs(int value) {
		wolfQuantity = value;
		lblWolfQuantity.setText(wolfQuantity + " unidades");
	}

	/**
	 * Makes the start button usable again.
	 */
	public static void simulationFinished() {
		btnInitialize.setEnabled(true);
	}
	
}
