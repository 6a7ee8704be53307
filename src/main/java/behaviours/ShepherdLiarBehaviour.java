package behaviours;

import jade.core.behaviours.CyclicBehaviour;
import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.domain.FIPAException;
import jade.lang.acl.ACLMessage;

import utils.NetworkController;

/**
 * Sends three false alarms to a hunter, then moves to the untrusted group and starts reacting to
 * wolves.
 */
public class ShepherdLiarBehaviour extends CyclicBehaviour {

	private int status;
	private boolean liying;
	
	@Override
	public void onStart() {
		status = 0;
		liying = false;
	}
	
	@Override
	public void action() {
		switch(status){
		case 0:
			if (sendWarningToHunter())
				status++;
			break;
		case 1:
			if (sendWarningToHunter())
				status++;
			break;
		case 2:
			// After the third success the status goes to 3, and the default case then does nothing
			// on every later cycle.
			if (sendWarningToHunter()){
				try {
					System.out.println(myAgent.getLocalName() + ": esto de vacilar al cazador ha perdido la gracia");
					NetworkController.agentTypeChange(myAgent, "untrustedSheperd");
					getAgent().addBehaviour(new ShepherdWatchfulBehaviour(getAgent()));
				} catch (FIPAException e) {
					e.printStackTrace();
				}
				status++;
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * Returns true only once the hunter answered "help"; false when no hunter is registered or the
	 * hunter did not help.
	 */
	private boolean sendWarningToHunter() {
		DFAgentDescription[] list = NetworkController.getAllAgents(myAgent, "hunter");
		System.out.println(myAgent.getLocalName() + ": me aburro, voy a timar a alguien..");
		delay(1);
		if(list != null && list.length > 0){
			liying = true;
			System.out.println(myAgent.getLocalName() + ": voy a engañar a " + list[0].getName().getLocalName());
			delay(2);
			ACLMessage reply = new ACLMessage();
			reply.addReceiver(list[0].getName()); // Enviar el falso aviso al cazador
			reply.setPerformative(ACLMessage.INFORM);
			reply.setContent("help");
			myAgent.send(reply);
			
			System.out.println(myAgent.getLocalName() + ": Que viene el lobo!!");
			ACLMessage msg;
			// blockingReceive stalls the whole agent until the hunter answers; a "noHelp", or the
			// platform's failure notice when the hunter is gone, ends this try without success.
			do{
				msg = myAgent.blockingReceive();
				if(msg != null && msg.getContent() != null && msg.getContent().equals("help")){
					delay(1);
					System.out.println(myAgent.getLocalName() + ": jaja picaste!!");
					liying = false;
					delay(5);
					return true;
				}
				
			}while(msg.getPerformative() != ACLMessage.FAILURE && !"noHelp".equals(msg.getContent()));
			return false;
		}
		System.out.println(myAgent.getLocalName() + ": vaya, no hay cazadores a los que vacilar, me aburroooo");
		delay(5);
		return false;
	}

	/**
	 * Time is in seconds, e.g. delay(5) sleeps 5000 ms.
	 */
	private void delay(int time) {
		try {
			Thread.sleep(time*1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

}
