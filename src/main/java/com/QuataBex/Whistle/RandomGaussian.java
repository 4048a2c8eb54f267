/*
 * Makes normally distributed floats: a standard normal sample times aVariance, plus aMean.
 */
package com.QuataBex.Whistle;

import java.util.Random;

public class RandomGaussian {

    private Random fRandom = new Random();

    float getGaussian(double aMean, double aVariance){
        return (float) (fRandom.nextGaussian()*aVariance + aMean);
    }


    private static void log(Object aMsg){
        System.out.println(String.valueOf(aMsg));
    }
}
