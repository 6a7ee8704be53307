/*
 * Models a villager that starts as a kid, becomes a hunter or a shepherd, and later dies. setup
 * reads the type argument and adds CitizenGrowingBehaviour, which registers the agent as "kid" and
 * ends by calling adultStateStart. adultStateStart picks a role, changes the agent's directory
 * type, adds the matching behaviour and starts an 80000 ms old-age timer. takeDown unregisters the
 * agent and prints a death message chosen by dieReason, which oldBehaviour sets.
 */
package agents;

import behaviours.CitizenGrowingBehaviour;
import behaviours.HunterBehaviour;
import behaviours.ShepherdLiarBehaviour;
import behaviours.oldBehaviour;

import jade.core.Agent;
import jade.domain.FIPAException;

import java.util.Random;

import utils.NetworkController;

public class CitizenAgent extends Agent {
	/**
	 * 0 means hunter and 1 means shepherd; 2 is replaced by a random 0 or 1 at adulthood.
	 */
	private int defaultAgentType; //-1 if none
	private String dieReason;

	/*
	 * Puede ser un cazador o un pastor (2: se elige al azar al hacerse adulto)
	 */
	protected void setup() {
		//Obtenemos sus caracteristicas al nacer
		defaultAgentType = (getArguments() != null && getArguments().length > 0)? (Integer) getArguments()[0]:-1;
		addBehaviour(new CitizenGrowingBehaviour(this));
		dieReason = "";
	}
	
	public void adultStateStart(){
		// Type 2 is resolved here, once; -1 or any other value matches no case and only gets the
		// old-age timer.
		if(defaultAgentType == 2){
			Random rand = new Random();
			defaultAgentType = rand.nextInt(2);
		}
		
		try {
			switch(defaultAgentType){
			case 0: //Hunter
				System.out.println(getLocalName() + " se convirtió en cazador");
				NetworkController.agentTypeChange(this, "hunter");
				addBehaviour(new HunterBehaviour());
				break;
			case 1: //Shepherd
				System.out.println(getLocalName() + " se convirtió en pastor");
				addBehaviour(new ShepherdLiarBehaviour());
				NetworkController.agentTypeChange(this, "trustedSheperd");
				break;
			}
			
		} catch (FIPAException e) {
			e.printStackTrace();
		}
		
		// Added for every type, outside the try, so even a failed type change still ends in death
		// after 80000 ms.
		addBehaviour(new oldBehaviour(this, 80000));
	}
	
	public String getCitizenDefaultTypeString(){
		String result = "";
		switch(defaultAgentType){
		case 0: //Hunter
			result = "cazador";
			break;
		case 1: //Shepherd
			result = "pastor";
			break;
		default:
			result = "algo";
			break;
		}
		return result;
	}
	
	public void setDieReason(String reason){
		dieReason = reason;
	}
	
	@Override
	protected void takeDown() {
		
		// Desregistrar al agente 
		try { 
			NetworkController.unregisterAgent(this); } 
		catch (FIPAException e) { 
			e.printStackTrace(); 
		}
		// An empty reason means something other than oldBehaviour deleted the agent, such as
		// ShepherdWatchfulBehaviour calling doDelete; any non-empty reason is reported as old age.
		if (dieReason.equals("")){
			System.out.println(getAID().getLocalName() + " dice: Porque habré engañado al cazador :(");
			System.out.println("A " + getAID().getLocalName() + " se lo comió el lobo.");
		}
		else{
			System.out.println(getAID().getLocalName() + " se murió de viejo.");
		}
	}
}
