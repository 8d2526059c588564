package app.analysis;

import static org.junit.Assert.assertEquals;

import net.gallatia.megalotto.R;

import org.junit.Test;

public class BallColorsTest {
    @Test
    public void mainBallsByTensSpecialBallsOneColour() {
        BallColors colors = BallColors.getInstance();
        String[] numbers = {"01", "09", "10", "19", "20", "29", "30", "39", "40", "45"};
        int[] balls = {R.drawable.ball_n0, R.drawable.ball_n1, R.drawable.ball_n2, R.drawable.ball_n3, R.drawable.ball_n4};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(numbers[i], balls[i / 2], colors.getBallResId("N", numbers[i]));
            assertEquals(numbers[i], R.drawable.ball_d, colors.getBallResId("D", numbers[i]));
        }
    }
}
