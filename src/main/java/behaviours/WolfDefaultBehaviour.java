/*
 * Every 5 seconds, looks up untrustedSheperd agents and sends a "hunt" INFORM to one of them
 * chosen at random; trusted shepherds are never targeted.
 */
package behaviours;

import jade.core.Agent;
import jade.core.behaviours.TickerBehaviour;
import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.lang.acl.ACLMessage;

import java.util.Random;

import utils.NetworkController;

public class WolfDefaultBehaviour extends TickerBehaviour{
	/**
	 * Shadows the inherited myAgent field but holds the same agent passed to super.
	 */
	private Agent myAgent;
	public WolfDefaultBehaviour(Agent agent) {
		super(agent, 5000);
		myAgent = agent;
	}

	@Override
	protected void onTick() {
		DFAgentDescription[] shepherds = NetworkController.getAllAgents(myAgent, "untrustedSheperd");
		//El lobo habla consigo mismo para indicar lo que va a hacer y como reacciona a lo que haya en su entorno.
		if (shepherds != null && shepherds.length > 0)
		{
			System.out.println(myAgent.getLocalName() + " voy a buscar ovejas que tengo hambre...");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println(myAgent.getLocalName() + " anda encontré algo mejor!! ");
			Random r = new Random();
			// nextInt(length) gives an index from 0 to length-1; with 3 shepherds, each is picked
			// with chance 1/3.
			DFAgentDescription shepherd = shepherds[r.nextInt(shepherds.length)];
			block();
			ACLMessage reply = new ACLMessage();
			reply.addReceiver(shepherd.getName()); 
			reply.setPerformative(ACLMessage.INFORM);
			reply.setContent("hunt");
			// No answer is awaited here, because the shepherd answers by asking a hunter for help.
			getAgent().send(reply);
		}			
		try {
			// Runs on every tick, even when no shepherd was found.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
