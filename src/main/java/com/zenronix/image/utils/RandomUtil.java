/*
 * Picks random integers in an inclusive range. Level numbers come from 11 to 18 with 12 moved to
 * 13, so 13 is twice as likely.
 */
package com.zenronix.image.utils;

import java.util.Random;

public class RandomUtil {

    public static int randomLevelNumber() {
        int number = randomInRange(11, 18);
        if (number == 12) {
            number++;
        }
        return number;
    }

    public static int randomInRange(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }
}
