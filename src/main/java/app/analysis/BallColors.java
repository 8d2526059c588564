package app.analysis;

import net.gallatia.megalotto.R;

/**
 * Process-wide singleton, created lazily and not synchronized. Maps a ball kind and number to the
 * drawable the ball is painted on.
 */
public class BallColors {
  private static BallColors instance;

  public static BallColors getInstance() {
    if (instance == null) instance = new BallColors();

    return instance;
  }

  /**
   * Kind "N" (main ball) is coloured by its ten: "01".."09" ball_n0, "10".."19" ball_n1, up to
   * "40".."45" ball_n4. Any other kind is a special ball, which has one colour.
   */
  public int getBallResId(String kind, String number) {
    if (!kind.equals("N")) return R.drawable.ball_d;

    switch (Integer.parseInt(number) / 10) {
      case 0:
        return R.drawable.ball_n0;
      case 1:
        return R.drawable.ball_n1;
      case 2:
        return R.drawable.ball_n2;
      case 3:
        return R.drawable.ball_n3;
      default:
        return R.drawable.ball_n4;
    }
  }
}
