/*
 * Checks every level in the bundled data: fillBoard must hide each answer at its recorded
 * placement and fill the rest with capitals.
 */
package net.brimerix.motsmeles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WordBoardTest {

	@Test
	public void everyWordOfEveryLevelIsHiddenWhereItsPlacementSays() {
		CategoryActivityTest.openCategories();
		// No context is passed, and fillBoard works without one.
		WordBoard wordBoard = new WordBoard(null);
		for (String category : Utils.category) {
			ArrayList levels = (ArrayList) Utils.hashMap.get(category);
			for (int i = 0; i < levels.size(); i++) {
				HashMap level = (HashMap) levels.get(i);
				// the board size that the game gives this level
				assertFalse(CategoryActivity.checkLevelCompleted(category, i));
				int n = Utils.n;
				ArrayList<String> answers = (ArrayList<String>) level.get("answers");
				for (String word : answers)
					assertTrue(word, word.length() <= n && word.matches("[A-Z]+"));
				char[][] board = wordBoard.fillBoard(n, answers);
				assertEquals(answers.size(), wordBoard.placements.size());
				for (int w = 0; w < answers.size(); w++) {
					int[] place = wordBoard.placements.get(w);
					String word = answers.get(w);
					for (int k = 0; k < word.length(); k++) {
						// Letter k lies k steps from the start along the placement's direction.
						assertEquals(word, word.charAt(k), board[place[0] + k
								* WordBoard.DIRECTIONS[place[2]][0]][place[1] + k
								* WordBoard.DIRECTIONS[place[2]][1]]);
					}
				}
				for (char[] row : board)
					for (char letter : row)
						assertTrue(letter >= 'A' && letter <= 'Z');
			}
		}
	}
}
