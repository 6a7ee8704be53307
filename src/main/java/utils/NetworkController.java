/*
 * Wraps the JADE Directory Facilitator. An agent is registered with one service whose type names
 * its group. Other methods deregister it, move it to another group by registering it again, list
 * the agents in a group, and check whether a given agent is in a group by comparing local names.
 */
package utils;

import jade.core.AID;
import jade.core.Agent;
import jade.domain.DFService;
import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.domain.FIPAAgentManagement.ServiceDescription;
import jade.domain.FIPAException;

public class NetworkController {

	/**
	 * The service takes the agent's full name and the given type; registration errors reach the
	 * caller.
	 */
	public static void registerAgent(Agent myAgent, final String agentType)
			throws FIPAException {
		DFAgentDescription agent_description = new DFAgentDescription();
		agent_description.setName(myAgent.getAID());
		ServiceDescription agent_service = new ServiceDescription();
		agent_service.setName(myAgent.getName());
		agent_service.setType(agentType);
		agent_description.addServices(agent_service);
		try {
			DFService.register(myAgent, agent_description);
		} catch (FIPAException e) {
			throw e;

		}
	}

	public static void unregisterAgent(Agent myAgent) throws FIPAException {
		try {
			DFService.deregister(myAgent);
		} catch (FIPAException e) {
			throw e;
		}
	}

	public static void agentTypeChange(Agent myAgent, final String agentType)
			throws FIPAException {
		// Deregistering comes first; if the later register fails, the agent is left with no entry
		// at all.
		unregisterAgent(myAgent);
		DFAgentDescription agent_description = new DFAgentDescription();
		agent_description.setName(myAgent.getAID());
		ServiceDescription agent_service = new ServiceDescription();
		agent_service.setName(myAgent.getName());
		agent_service.setType(agentType);
		agent_description.addServices(agent_service);
		try {
			DFService.register(myAgent, agent_description);
		} catch (FIPAException e) {
			throw e;
		}
	}

	public static DFAgentDescription[] getAllAgents(Agent sender, String agentsSearch) {
		// The template matches on service type alone. A failed search returns null rather than an
		// empty array.
		DFAgentDescription template = new DFAgentDescription();
		ServiceDescription sd = new ServiceDescription();
		sd.setType(agentsSearch);
		template.addServices(sd);
		try {
			return DFService.search(sender, template);
		} catch (FIPAException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isAgentOnGroup(Agent sender, final AID aid, String grupo) {
		// A null search result counts as not in the group, and matches use local names only.
		DFAgentDescription list[] = getAllAgents(sender, grupo);
		if (list == null)
			return false;
		for (DFAgentDescription agentTmp : list) {
			if (agentTmp.getName().getLocalName().equals(aid.getLocalName()))
				return true;
		}
		return false;
	}

}
