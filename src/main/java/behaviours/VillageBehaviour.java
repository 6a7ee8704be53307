/*
 * Cyclic polling that has the village controller refresh its agent counts about every half second.
 */
package behaviours;

import agents.VillageControllerAgent;

import jade.core.behaviours.CyclicBehaviour;

public class VillageBehaviour extends CyclicBehaviour {
	private VillageControllerAgent village;
	
	public VillageBehaviour(VillageControllerAgent villageAgent){
		village = villageAgent;
	}
	
	@Override
	public void action() {
		// Espera medio segundo entre actualizaciones
		myAgent.doWait(500);
		village.findNewAgents();
	}

}
