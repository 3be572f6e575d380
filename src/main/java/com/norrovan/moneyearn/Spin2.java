package com.norrovan.moneyearn;

// the hard spin: a spin game through Spin1's code
public class Spin2 extends Spin1 {
}
