/*
 * Runs the village on one in-process JADE main container and copies everything printed to
 * System.out into a shared buffer. Before any test, it locates the village window among the open
 * frames. Tests start agents through start, which records each one so the After method can kill it
 * and then wait until every population counter reads "0 unidades". Checks poll instead of
 * blocking: waitUntil re-tests a condition every 100 ms until a deadline, and assertPrinted uses
 * it on the captured text. Member agents run a single behaviour, optionally registered in a group
 * through NetworkController; ask wraps a one-shot question in such an agent and hands the result
 * back through a queue.
 */
package agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import behaviours.ShepherdLiarBehaviour;
import behaviours.ShepherdWatchfulBehaviour;

import gui.VillageGui;

import jade.core.AID;
import jade.core.Agent;
import jade.core.Profile;
import jade.core.ProfileImpl;
import jade.core.Runtime;
import jade.core.behaviours.Behaviour;
import jade.core.behaviours.OneShotBehaviour;
import jade.domain.FIPAException;
import jade.lang.acl.ACLMessage;
import jade.wrapper.AgentController;
import jade.wrapper.ContainerController;
import jade.wrapper.StaleProxyException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import utils.NetworkController;

/**
 * The village's jobs on one in-process JADE platform: the window, a whole simulation from its
 * button, and the rules the story rests on. What the agents print is read from System.out.
 */
public class VillageTest {
	/**
	 * Captions of the population panel; counter reads the label beside each one, and villageEmpty
	 * needs all four to read "0 unidades".
	 */
	private static final String[] COUNTERS = { "Ni\u00f1os:", "Pastores:", "Cazadores:", "Lobos:" };
	/**
	 * Shared by all tests and never cleared, so a test that needs only its own output cuts a
	 * substring from a length it recorded first.
	 */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static ContainerController container;
	private static Frame window;
	/**
	 * JUnit builds a fresh instance for each test, so this list holds only the current test's
	 * agents.
	 */
	private final List<AgentController> started = new ArrayList<>();

	@BeforeClass
	public static void startVillage() throws Exception {
		PrintStream console = System.out;
		// Each byte goes to the real console and, under the same lock printed() takes, into the
		// buffer, so a read sees whole writes in order.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				synchronized (printed) {
					printed.write(b);
				}
			}
		}, true, "UTF-8"));
		// Own port and no HTTP MTP, so a program left running on the default ports doesn't clash.
		Profile profile = new ProfileImpl(null, 1299, null);
		profile.setParameter(Profile.LOCAL_PORT, "1299");
		profile.setParameter(Profile.NO_MTP, "true");
		container = Runtime.instance().createMainContainer(profile);
		container.createNewAgent("Village", "agents.VillageControllerAgent", null).start();
		// Polls for up to 20 s for a showing VillageGui frame and keeps it in window, which
		// counter and button search.
		assertTrue(waitUntil(() -> (window = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof VillageGui && f.isShowing())
				.findFirst().orElse(null)) != null, 20));
	}

	@After
	public void emptyVillage() {
		// Agents that already deleted themselves throw StaleProxyException here, which is ignored.
		for (AgentController agent : started) {
			try {
				agent.kill();
			} catch (StaleProxyException e) {
				// already gone
			}
		}
		// Waiting for the counters to return to zero keeps the next test from counting agents left
		// over from this one.
		assertTrue("the directory empties", waitUntil(() -> villageEmpty(), 30));
	}

	@Test
	public void windowOpensEmptyAndReady() {
		for (String caption : COUNTERS)
			assertEquals(caption, "0 unidades", counter(caption));
		assertTrue(button().isEnabled());
	}

	@Test
	public void buttonRunsTheWholeStory() throws Exception {
		// Clicks on the Swing event thread and waits for the handler to return, so the disabled
		// state is checked after the click took effect.
		SwingUtilities.invokeAndWait(button()::doClick);
		assertFalse(button().isEnabled());
		for (String name : new String[] { "Cazador", "Pedro", "Lobito" })
			assertPrinted("Ha nacido " + name, 10);
		assertTrue(waitUntil(() -> counter("Ni\u00f1os:").equals("2 unidades"), 10));
		assertTrue(waitUntil(() -> counter("Cazadores:").equals("1 unidades") && counter("Pastores:").equals("1 unidades")
				&& counter("Lobos:").equals("1 unidades"), 20));
		assertPrinted("Cazador se muri\u00f3 de viejo.", 120);
		assertTrue(waitUntil(() -> button().isEnabled() && villageEmpty(), 10));
		String story = printed();
		int at = 0;
		for (String line : new String[] { "Pedro: jaja picaste!!", "Pedro: jaja picaste!!", "Pedro: jaja picaste!!",
				"Pedro: esto de vacilar al cazador ha perdido la gracia", "Cazador: Esta vez no me lo creo!!",
				"A Pedro se lo comi\u00f3 el lobo.", "El lobo Lobito se muri\u00f3 de viejo", "Cazador se muri\u00f3 de viejo." }) {
			// Moving one past the match makes the next search start after it, so the three
			// identical lines must occur three separate times in this order; a miss gives -1 + 1 =
			// 0 and fails.
			at = story.indexOf(line, at) + 1;
			assertTrue(line, at > 0);
		}
	}

	@Test
	public void hunterHelpsOnlyTrustedShepherdsWhoAwaitHisAnswer() throws Exception {
		citizen("Hunter3", 0);
		assertPrinted("Hunter3: Preparado para cazar lobos!!", 15);
		// The hunter answers by content: "help" to a member of trustedSheperd and "noHelp" to one
		// of untrustedSheperd.
		assertEquals("help", callHunter("Trusted3", "trustedSheperd", "Hunter3"));
		assertEquals("noHelp", callHunter("Liar3", "untrustedSheperd", "Hunter3"));

		// Hunted by two wolves, the watchful shepherd still waits for the hunter's answer.
		start(container.acceptNewAgent("Watchful3", new Member("untrustedSheperd", ShepherdWatchfulBehaviour::new)));
		// Output from before this point is dropped, so the refusal Hunter3 printed for Liar3 can't
		// satisfy the order check below.
		int from = printed().length();
		ask("Wolves3", null, a -> {
			for (int i = 0; i < 2; i++) {
				ACLMessage hunt = new ACLMessage(ACLMessage.INFORM);
				hunt.addReceiver(new AID("Watchful3", AID.ISLOCALNAME));
				hunt.setContent("hunt");
				a.send(hunt);
			}
			return true;
		});
		assertPrinted("Watchful3: pero.. que es de verdad!!", 20);
		String story = printed().substring(from);
		int refused = story.indexOf("Hunter3: Esta vez no me lo creo!!");
		// The refusal must come before the shepherd's cry, which shows the shepherd waited for the
		// hunter's answer.
		assertTrue(refused >= 0 && refused < story.indexOf("Watchful3: pero.. que es de verdad!!"));

		// A liar who isn't believed gives up that try and lies again.
		start(container.acceptNewAgent("Liar3b", new Member("untrustedSheperd", a -> new ShepherdLiarBehaviour())));
		// With limit -1, split keeps trailing empty pieces, so n occurrences give n + 1 pieces;
		// more than 2 means the cry was printed at least twice.
		assertTrue(waitUntil(() -> printed().split("Liar3b: Que viene el lobo!!", -1).length > 2, 30));
	}

	@Test
	public void citizenGrowsUpByTypeCode() throws Exception {
		// Type code 2 must end in either the hunter or the trustedSheperd group, as the census
		// below checks.
		citizen("Random4", 2);
		// The cast passes a null argument array, not an array holding one null.
		citizen("Nobody4", (Object[]) null);
		assertPrinted("Nobody4: De mayor quiero ser algo!", 10);
		assertPrinted("Random4 se hizo adulto!", 15);
		assertPrinted("Nobody4 se hizo adulto!", 15);
		AID random = new AID("Random4", AID.ISLOCALNAME);
		assertTrue(ask("Census4", null, a -> NetworkController.isAgentOnGroup(a, random, "hunter")
				|| NetworkController.isAgentOnGroup(a, random, "trustedSheperd")));
		assertTrue(ask("Census4b", null, a -> NetworkController.isAgentOnGroup(a, new AID("Nobody4", AID.ISLOCALNAME), "kid")));
	}

	@Test
	public void watchfulShepherdWithoutHunterIsEaten() throws Exception {
		Member shepherd = new Member("untrustedSheperd", ShepherdWatchfulBehaviour::new);
		start(container.acceptNewAgent("Shepherd5", shepherd));
		start(container.createNewAgent("Wolf5", "agents.WolfAgent", null));
		assertPrinted("Shepherd5 dice: No hay cazadores que me puedan ayudar!!", 20);
		// gone drops in takeDown, so awaiting it proves the shepherd agent itself ended.
		assertTrue(shepherd.gone.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void liarWithoutHunterStaysTrusted() throws Exception {
		citizen("Pedro6", 1);
		assertPrinted("Pedro6: vaya, no hay cazadores a los que vacilar", 15);
		assertTrue(ask("Census6", null, a -> NetworkController.isAgentOnGroup(a, new AID("Pedro6", AID.ISLOCALNAME), "trustedSheperd")));
	}

	/**
	 * An agent of the test's own: listed in a group, when one is given, while it runs one behaviour.
	 */
	static class Member extends Agent {
		private final String group;
		private final Function<Agent, Behaviour> role;
		/**
		 * Released once in takeDown, after the group unregistration has been tried.
		 */
		final CountDownLatch gone = new CountDownLatch(1);

		Member(String group, Function<Agent, Behaviour> role) {
			this.group = group;
			this.role = role;
		}

		@Override
		protected void setup() {
			try {
				if (group != null)
					NetworkController.registerAgent(this, group);
			} catch (FIPAException e) {
				// A failed registration aborts setup, so the behaviour is never added.
				throw new IllegalStateException(e);
			}
			addBehaviour(role.apply(this));
		}

		@Override
		protected void takeDown() {
			try {
				if (group != null)
					NetworkController.unregisterAgent(this);
			} catch (FIPAException e) {
				e.printStackTrace();
			}
			gone.countDown();
		}
	}

	/** Sends "help" to the hunter from a member of the group and returns the hunter's answer. */
	private String callHunter(String name, String group, String hunter) throws Exception {
		return ask(name, group, a -> {
			ACLMessage help = new ACLMessage(ACLMessage.INFORM);
			help.addReceiver(new AID(hunter, AID.ISLOCALNAME));
			help.setContent("help");
			a.send(help);
			// The first message to arrive within 20 s is taken as the hunter's answer.
			return a.blockingReceive(20000).getContent();
		});
	}

	/** Runs a question on a member of the group once and returns its answer. */
	private <T> T ask(String name, String group, Function<Agent, T> question) throws Exception {
		BlockingQueue<T> answer = new LinkedBlockingQueue<>();
		start(container.acceptNewAgent(name, new Member(group, a -> new OneShotBehaviour() {
			public void action() {
				// The answer is queued before doDelete, so the caller gets it even while takeDown
				// is still running.
				answer.add(question.apply(myAgent));
				myAgent.doDelete();
			}
		})));
		// Waits at most 30 s; if the question never answered, poll returns null.
		return answer.poll(30, TimeUnit.SECONDS);
	}

	private void citizen(String name, Object... args) throws Exception {
		start(container.createNewAgent(name, "agents.CitizenAgent", args));
	}

	private void start(AgentController agent) throws Exception {
		// Recorded before start, so the After method still tries to kill an agent whose start
		// threw.
		started.add(agent);
		agent.start();
	}

	private static String printed() {
		synchronized (printed) {
			return printed.toString(StandardCharsets.UTF_8);
		}
	}

	private static void assertPrinted(String line, int seconds) {
		assertTrue(line, waitUntil(() -> printed().contains(line), seconds));
	}

	private static boolean waitUntil(BooleanSupplier condition, int seconds) {
		// For example, seconds = 20 puts the deadline 20000 ms ahead; because the condition is
		// tested before the deadline, a condition that has just become true still counts.
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				return false;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure.
				return false;
			}
		}
		return true;
	}

	private static boolean villageEmpty() {
		return Arrays.stream(COUNTERS).allMatch(c -> counter(c).equals("0 unidades"));
	}

	/** The text that stands beside a caption of the window's population panel. */
	private static String counter(String caption) {
		Component label = find(window, c -> c instanceof JLabel && caption.equals(((JLabel) c).getText()));
		// The value label is the sibling, other than the caption itself, that sits at the same y
		// position.
		return ((JLabel) find(label.getParent(), c -> c != label && c.getY() == label.getY())).getText();
	}

	private static JButton button() {
		// The first JButton found in depth-first order.
		return (JButton) find(window, c -> c instanceof JButton);
	}

	private static Component find(Container parent, Predicate<Component> wanted) {
		for (Component c : parent.getComponents()) {
			// Depth-first search; a matching container is returned without looking inside it.
			Component found = wanted.test(c) ? c : c instanceof Container ? find((Container) c, wanted) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
