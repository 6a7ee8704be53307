/*
 * Runs a citizen's childhood as a sequence: print the wish sentence, then call adultStateStart to
 * turn the kid into an adult.
 */
package behaviours;

import agents.CitizenAgent;

import jade.core.behaviours.OneShotBehaviour;
import jade.core.behaviours.SequentialBehaviour;
import jade.domain.FIPAException;

import utils.NetworkController;

public class CitizenGrowingBehaviour extends SequentialBehaviour {
	
	@Override
	public void onStart() {
		System.out.println("Ha nacido " +  myAgent.getLocalName());
		// Sleeps the whole agent thread for a second before the first sub-behaviour runs.
		try {Thread.sleep(1000); } catch (InterruptedException e) {e.printStackTrace();}
	}

	@Override
	public int onEnd() {
		
		System.out.println(myAgent.getLocalName() + " se hizo adulto!");
		return 0;
	}
	
	public CitizenGrowingBehaviour(final CitizenAgent citizen){
		super();
		// The type string is read at construction, before adulthood, so a type-2 citizen announces
		// "algo".
		addSubBehaviour(new OneShootSentenceBehaviour(5000, citizen.getLocalName() + ": De mayor quiero ser " + citizen.getCitizenDefaultTypeString() + "!"));
		try {
			// Runs inside setup, so the "kid" registration exists before any sub-behaviour runs.
			NetworkController.registerAgent(citizen, "kid");
		} catch (FIPAException e) {
			e.printStackTrace();
		}
		addSubBehaviour(new OneShotBehaviour() { public void action() { citizen.adultStateStart(); } });
	}
}
