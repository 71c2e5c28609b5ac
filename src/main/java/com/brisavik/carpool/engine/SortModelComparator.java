/*
 * Orders SortModel entries by sortLetters, with "@" ahead of every other value and "#" after every
 * other value; all remaining values follow String.compareTo.
 */
package com.brisavik.carpool.engine;

import com.brisavik.carpool.domain.SortModel;

import java.util.Comparator;

public class SortModelComparator implements Comparator {

    public int compareModels(SortModel model1, SortModel model2) {

        // Equal letters return 0 first, so two "@" or two "#" entries tie rather than each
        // claiming to sort ahead.
        if (model1.sortLetters.equals(model2.sortLetters)) {
            return 0;
        }

        // model1 为 "@" 或 model2 为 "#" 时，model1 排在前面
        if (model1.sortLetters.equals("@")
                || model2.sortLetters.equals("#")) {
            return -1;
        }

        // model1 为 "#" 或 model2 为 "@" 时，model1 排在后面
        else if (model1.sortLetters.equals("#")
                || model2.sortLetters.equals("@")) {
            return 1;
        } else {
            return model1.sortLetters.compareTo(model2.sortLetters);
        }
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareModels((SortModel) o,(SortModel)o2);
    }
}
