/*
 * Hands out card drawable ids in a fixed cycle kept in static state shared by every caller.
 */
package com.mitaria.ui;

import com.mitaria.hola.R;

/**
 * Cycles through the card images.
 */
public final class CardRotator {
  private static final int cardIds[] = new int[4];
  private static int cardIndex = 0;

  static {
    cardIds[0] = R.drawable.card0;
    cardIds[1] = R.drawable.card1;
    cardIds[2] = R.drawable.card2;
    cardIds[3] = R.drawable.card3;
  }

  public static final int nextCardImage() {
    // The index moves before the read, so the first call returns card1, then card2, card3, card0,
    // and round again.
    cardIndex++;
    if (cardIndex == cardIds.length) {
      cardIndex = 0;
    }
    return cardIds[cardIndex];
  }
}
