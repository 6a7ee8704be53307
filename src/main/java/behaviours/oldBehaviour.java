/*
 * Timer that deletes its agent after the given milliseconds. For a citizen it first sets the die
 * reason to "old", so takeDown reports death by old age.
 */
package behaviours;

import agents.CitizenAgent;

import jade.core.Agent;
import jade.core.behaviours.WakerBehaviour;

public class oldBehaviour extends WakerBehaviour {

	private CitizenAgent agent;	
	
	public oldBehaviour(CitizenAgent citizen, int time){
		super(citizen, time);
		this.agent = citizen;
	}

	public oldBehaviour(Agent owner, int time){
		super(owner, time);
		// Null marks an owner that is not a citizen, so onWake skips setting a die reason.
		agent = null;
	}
	
	@Override
	public void onWake() {
		if (agent != null)
			agent.setDieReason("old");
		myAgent.doDelete();
	}
}
