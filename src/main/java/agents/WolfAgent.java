/*
 * Registers as "wolf", runs WolfDefaultBehaviour, and is deleted by oldBehaviour after 70000 ms;
 * takeDown unregisters it.
 */
package agents;

import behaviours.WolfDefaultBehaviour;
import behaviours.oldBehaviour;

import jade.core.Agent;
import jade.domain.FIPAException;

import utils.NetworkController;

public class WolfAgent extends Agent {
	private String AGENT_TYPE = "wolf";

	@Override
	protected void setup() {
		try {
			NetworkController.registerAgent(this, AGENT_TYPE);
			System.out.println("Ha nacido " + getAID().getLocalName());
		} catch (FIPAException e) {
			e.printStackTrace();
		}
		// Resolves to the Agent overload of oldBehaviour, so no die reason is set.
		addBehaviour(new oldBehaviour(this, 70000));
		addBehaviour(new WolfDefaultBehaviour(this));
	}

	@Override
	protected void takeDown() {
		// Desregistrar al agente
		try {
			NetworkController.unregisterAgent(this); 
		} catch (FIPAException e) { 
			e.printStackTrace(); 
		}
		System.out.println("El lobo " + getAID().getLocalName() + " se murió de viejo");
	}

}
