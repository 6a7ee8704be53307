/*
 * Shows a VillageGui and, through VillageBehaviour, keeps counting agents of each directory type
 * and writes the counts into the GUI.
 */
package agents;

import behaviours.VillageBehaviour;

import gui.VillageGui;

import jade.core.Agent;

import utils.NetworkController;

public class VillageControllerAgent extends Agent {
	private static VillageGui gui;
	
	@Override
	protected void setup() {
		// Crear y mostrar la GUI;
		try {
			gui = new VillageGui(this);
			gui.setSize(500, 460);
			gui.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		addBehaviour(new VillageBehaviour(this));
	}

	public void findNewAgents(){
		int kids = NetworkController.getAllAgents(this, "kid").length;
		VillageGui.setKids(kids);
		int hunters = NetworkController.getAllAgents(this, "hunter").length;
		VillageGui.setHunters(hunters);
		// Shepherds are counted under both trust types, since a shepherd moves from trustedSheperd
		// to untrustedSheperd.
		int shepherds = NetworkController.getAllAgents(this, "trustedSheperd").length + NetworkController.getAllAgents(this, "untrustedSheperd").length;
		VillageGui.setShepherds(shepherds);
		int wolfs = NetworkController.getAllAgents(this, "wolf").length;
		VillageGui.setWolfs(wolfs);
		
		// Checked on every poll, so once all four counts are zero the finish call repeats on each
		// later update.
		if (kids + hunters + shepherds + wolfs == 0)
			VillageGui.simulationFinished();
	}
}
