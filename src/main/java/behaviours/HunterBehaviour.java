/*
 * Hunter message loop that answers every "help" message with an INFORM reply. The reply says
 * "help" when the sender is registered as trustedSheperd and "noHelp" otherwise.
 */
package behaviours;

import jade.core.behaviours.CyclicBehaviour;
import jade.domain.FIPAException;
import jade.lang.acl.ACLMessage;

import utils.NetworkController;

public class HunterBehaviour extends CyclicBehaviour {
	
	@Override
	public void action() {

		// Waits for the next message only when the queue is empty, so a request queued behind
		// another is answered next.
		ACLMessage msg = myAgent.receive();
		if (msg == null)
			block();
		// Messages with any other content are taken from the queue and dropped.
		if ((msg != null) && (msg.getContent() != null) && msg.getContent().equals("help")){
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			ACLMessage reply = new ACLMessage(ACLMessage.INFORM);
			reply.addReceiver(msg.getSender()); // Enviar el mensaje de respuesta al remitente
			reply.setPerformative(ACLMessage.INFORM);
			// Trust is checked in the directory at reply time, so a shepherd that has switched to
			// untrustedSheperd gets "noHelp".
			if (NetworkController.isAgentOnGroup(myAgent, msg.getSender(), "trustedSheperd")){
				System.out.println(myAgent.getLocalName() + ": " + msg.getSender().getLocalName() + " te ayudare!!");
				try {
					// The hunter-hunting type lasts only for the next 2-second sleep; it is
					// switched back to hunter before the reply is sent.
					NetworkController.agentTypeChange(myAgent, "hunter-hunting");
				} catch (FIPAException e1) {
					e1.printStackTrace();
				}
				reply.setContent("help");
				try {Thread.sleep(2000); } catch (InterruptedException e) {e.printStackTrace();}
				System.out.println(myAgent.getLocalName() + ": " + msg.getSender().getLocalName() + " eres un maldito mentiroso!!");
				try {
					NetworkController.agentTypeChange(myAgent, "hunter");
				} catch (FIPAException e) {
					e.printStackTrace();
				}
			}
			else{
				try {Thread.sleep(2000);} catch (InterruptedException e) {e.printStackTrace();}
				System.out.println(myAgent.getLocalName() + ": Esta vez no me lo creo!!");
				reply.setContent("noHelp");
			}
			// Either branch sends the reply after about 4 seconds (2 s plus 2 s), with the agent
			// thread asleep the whole time.
			myAgent.send(reply);
		}
	}
	
	@Override
	public void onStart() {
		System.out.println(myAgent.getAID().getLocalName() + ": Preparado para cazar lobos!!");
	}
	

	 
}
