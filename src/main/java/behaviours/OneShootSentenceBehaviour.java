/*
 * Prints its sentence once, then calls block with the given milliseconds.
 */
package behaviours;

import jade.core.behaviours.OneShotBehaviour;

public class OneShootSentenceBehaviour extends OneShotBehaviour {
  public String sentence;
  public int time;

  public OneShootSentenceBehaviour(int t, String sentence){
	time = t;
	this.sentence = sentence;
  }

  public void action(){
	System.out.println(sentence);
	block(time);
  }
}
