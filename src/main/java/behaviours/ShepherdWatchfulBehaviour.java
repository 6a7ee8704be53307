package behaviours;

import jade.core.Agent;
import jade.core.behaviours.TickerBehaviour;
import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.lang.acl.ACLMessage;
import jade.lang.acl.MessageTemplate;

import utils.NetworkController;

/**
 * Every 2 s checks for a wolf's "hunt" and asks the first hunter for help.
 */
public class ShepherdWatchfulBehaviour extends TickerBehaviour {
	

	public ShepherdWatchfulBehaviour(Agent myAgent) {
		super(myAgent, 2000);
	}

	@Override
	protected void onTick() {
		// Takes effect only after onTick returns; the receive below still runs this tick.
		block();
		ACLMessage msg = myAgent.receive();
		if ((msg != null) && (msg.getContent() != null) && msg.getContent().equals("hunt"))
		{
			ACLMessage reply;
			try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); } 
			DFAgentDescription[] hunters = NetworkController.getAllAgents(getAgent(), "hunter");
			if (hunters.length > 0)
			{
				System.out.println(myAgent.getLocalName() + " dice: " + hunters[0].getName().getLocalName() + " que viene el lobo!!!");
				reply = new ACLMessage();
				reply.addReceiver(hunters[0].getName()); // pedir ayuda al cazador
				reply.setPerformative(ACLMessage.INFORM);
				reply.setContent("help");
				myAgent.send(reply);
				
				//En el caso de que se haya hecho la peticion recibimos los mensajes por la cola
				ACLMessage msg2;
				// Waits on the whole agent for the hunter's answer; another wolf's "hunt" stays in the
				// queue for a later tick.
				do
				{
					msg2 = myAgent.blockingReceive(MessageTemplate.not(MessageTemplate.MatchContent("hunt")));
				}while(msg2 == null || msg2.getContent() == null);
				
				if (msg2.getContent().equals("help"))
				{
					System.out.println(myAgent.getLocalName() + ": Gracias " + msg2.getSender().getLocalName());
					reply = new ACLMessage();
					// msg is the wolf's "hunt", so its sender is the wolf told to die.
					reply.addReceiver(msg.getSender()); // enviar el mensaje al lobo
					reply.setPerformative(ACLMessage.INFORM);
					reply.setContent("die");
					myAgent.send(reply);
				}
				else
				{
					System.out.println(myAgent.getLocalName() + ": pero.. que es de verdad!!");
					// A refused request or no hunter at all ends this shepherd, who is eaten.
					myAgent.doDelete();
				}
			}
			else
			{
				System.out.println(myAgent.getLocalName() + " dice: No hay cazadores que me puedan ayudar!!");
				myAgent.doDelete();
			}
		} 
		
	}

}
