package net.brimerix.motsmeles;

import android.content.Context;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class WordBoard  {

	public WordBoard(Context context) {

	}


	//plain board creation (returns 2 dimensional n*n character array)
	char[][] initializeBoard(int n) {
		int[] arraySize={n,n};
		char[][] wordArray = (char[][]) Array.newInstance(char.class, arraySize) ;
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

}
