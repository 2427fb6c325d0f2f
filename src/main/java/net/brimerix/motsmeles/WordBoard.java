package net.brimerix.motsmeles;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

public class WordBoard  {

	// row and column steps of the eight directions
	static final int[][] DIRECTIONS = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { -1, 1 },
			{ 0, -1 }, { -1, 0 }, { -1, -1 }, { 1, -1 } };
	// where each word was put, in the order of the words: {row, column, direction}
	ArrayList<int[]> placements = new ArrayList<int[]>();
	Random random = new Random();

	public WordBoard(Context context) {

	}


	//plain board creation (returns 2 dimensional n*n character array)
	char[][] initializeBoard(int n) {
		char[][] wordArray = new char[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				wordArray[i][j] = '-';
			}
		}
		return wordArray;
	}

	// re-copy an arrayList - begin
	public ArrayList<Integer> reCopyArrayList(ArrayList<Integer> values,
			ArrayList<Integer> copyValues) {
		copyValues.clear();
		for (int i = 0; i < values.size(); i++) {
			copyValues.add(values.get(i));
		}

		return copyValues;
	}

	// re-copy an arrayList - end

	// re-copy an arrayList - begin
		public ArrayList<Integer> reCopyDirectionList(ArrayList<Integer> direction,
				ArrayList<Integer> copyDirection) {
			copyDirection.clear();
			for (int i = 0; i < direction.size(); i++) {
				copyDirection.add(direction.get(i));
			}

			return copyDirection;
		}

	// re-copy an arrayList - end

	// hide the words in an n*n board, then fill the rest with random letters - begin
	char[][] fillBoard(int n, ArrayList<String> words) {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < n * n; i++) {
			positions.add(i);
		}
		ArrayList<Integer> direction = new ArrayList<Integer>();
		for (int d = 0; d < DIRECTIONS.length; d++) {
			direction.add(d);
		}
		ArrayList<Integer> copyValues = new ArrayList<Integer>();
		ArrayList<Integer> copyDirection = new ArrayList<Integer>();
		char[][] board;
		boolean placed;
		do {
			// a word that fits nowhere starts a new board
			board = initializeBoard(n);
			placements.clear();
			placed = true;
			for (int w = 0; w < words.size() && placed; w++) {
				String word = words.get(w);
				placed = false;
				reCopyArrayList(positions, copyValues);
				while (!placed && !copyValues.isEmpty()) {
					int position = copyValues.remove(random.nextInt(copyValues.size()));
					reCopyDirectionList(direction, copyDirection);
					while (!placed && !copyDirection.isEmpty()) {
						int d = copyDirection.remove(random.nextInt(copyDirection.size()));
						placed = putWord(board, word, position / n, position % n, d);
					}
				}
			}
		} while (!placed);
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (board[i][j] == '-') {
					board[i][j] = (char) ('A' + random.nextInt(26));
				}
			}
		}
		return board;
	}

	// writes the word when each of its cells is inside, free or holds the same letter
	private boolean putWord(char[][] board, String word, int row, int col, int d) {
		int n = board.length;
		for (int k = 0; k < word.length(); k++) {
			int r = row + k * DIRECTIONS[d][0], c = col + k * DIRECTIONS[d][1];
			if (r < 0 || c < 0 || r >= n || c >= n
					|| (board[r][c] != '-' && board[r][c] != word.charAt(k))) {
				return false;
			}
		}
		for (int k = 0; k < word.length(); k++) {
			board[row + k * DIRECTIONS[d][0]][col + k * DIRECTIONS[d][1]] = word.charAt(k);
		}
		placements.add(new int[] { row, col, d });
		return true;
	}
	// hide the words - end

}
