/*
 * Drives one live Processing sketch through JUnit. start launches it, waits for the first frame,
 * then stops its loop, so each test advances the game only through frame(). frame() asks for one
 * redraw and waits for frameCount to change. All tests share the static game and the static
 * Keyboard, so releaseKeys lifts the five keys before each test. room() starts a new round and
 * empties the spawn lists, so a test adds only what it needs. Name-ascending order makes job01 run
 * first, while the title is still up, and puts the rules tests after the jobs.
 */
import static org.junit.Assert.*;

import ddf.minim.AudioPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import processing.core.PApplet;

/**
 * One test for each job of shared/JOBS.md, then the rules they rest on. One sketch runs for the
 * whole class: its loop is stopped after setup, and each test steps it a frame at a time.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightForTheCheeseTest {
	/**
	 * Anything a test leaves in this sketch carries into the next test unless room or a switchTo
	 * call resets it.
	 */
	static FightForTheCheese game;
	static final int W = FightForTheCheese.Keyboard.W, A = FightForTheCheese.Keyboard.A, S = FightForTheCheese.Keyboard.S,
			D = FightForTheCheese.Keyboard.D, ENTER = FightForTheCheese.Keyboard.ENTER;

	@BeforeClass
	public static void start() throws Exception {
		game = new FightForTheCheese();
		// runSketch starts the sketch on its own thread, so everything below must poll frameCount
		// instead of calling draw directly.
		PApplet.runSketch(new String[] {"FightForTheCheese"}, game);
		// Waits at most 30 seconds for setup and a first draw, and carries on without failing if
		// none comes.
		long end = System.currentTimeMillis() + 30000;
		while (game.frameCount < 1 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// From here on only redraw() in frame() draws a frame, and the pause gives a frame already
		// under way time to end.
		game.noLoop();
		Thread.sleep(100);
	}

	@Before
	public void releaseKeys() {
		// Keyboard state outlives each test, so a key left down by the previous test would
		// otherwise steer the player in this one.
		for (int k : new int[] {W, A, S, D, ENTER}) {
			FightForTheCheese.Keyboard.handleKeyUp(k);
		}
		FightForTheCheese.Keyboard.update();
	}

	/** One short frame, as in a running game, however long the test took since the last one. */
	static void frame() throws Exception {
		// Resetting prevTime makes the next step about the 5 ms sleep, so a timer set to 0.001
		// runs out within one frame. At speed 200 the player moves only about one pixel per frame.
		game.prevTime = game.millis();
		Thread.sleep(5);
		// redraw only asks the sketch thread for a frame, so the loop waits until frameCount moves
		// past its value before the call.
		int f = game.frameCount;
		game.redraw();
		long end = System.currentTimeMillis() + 10000;
		while (game.frameCount == f) {
			// Fails after 10 seconds rather than hanging if the sketch never draws again.
			assertTrue("the sketch stopped drawing", System.currentTimeMillis() < end);
			Thread.sleep(1);
		}
	}

	/** A fresh round with no cheese, mice, traps or pick-ups. */
	static void room() {
		// switchToPlay builds the walls, furniture and nest and puts the player at 450, 450.
		// Clearing the lists afterwards leaves the room but no spawned entities.
		game.switchToPlay();
		game.cheeses.clear();
		game.mice.clear();
		game.traps.clear();
		game.pickups.clear();
	}

	/** Cheese far out of every mouse's reach, so that no more spawns. */
	static void farCheese(int n) {
		for (int i = 0; i < n; i++) {
			// Cheese is an inner class, so it needs game.new to be tied to this sketch. These
			// cheeses still count toward the spawn cap.
			game.cheeses.add(game.new Cheese(-3000, -3000));
		}
	}

	static void moveTo(float x, float y) {
		// Setting the previous position too means the next frame sees no movement that could be
		// pushed back against a wall.
		game.player.x = game.player.prevX = x;
		game.player.y = game.player.prevY = y;
	}

	/**
	 * Polls the playback position for up to 2 seconds. Callers rewind the sound first, so a sound
	 * played by an earlier test does not count.
	 */
	static boolean played(AudioPlayer p) throws Exception {
		long end = System.currentTimeMillis() + 2000;
		while (p.position() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		return p.position() > 0;
	}

	/** Pixels between rows y0 and y1 near the colour r, g, b. */
	static int pixels(int y0, int y1, int r, int g, int b) {
		int n = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = 0; x < game.width; x++) {
				// get reads the colour from the last drawn frame.
				int c = game.get(x, y);
				// Splits the packed ARGB value into red, green and blue bytes. Each must be within
				// 39 of the target; alpha is ignored.
				if (Math.abs((c >> 16 & 255) - r) < 40 && Math.abs((c >> 8 & 255) - g) < 40 && Math.abs((c & 255) - b) < 40) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void job01StartOpensTheTitleAndLoopsTheMusic() throws Exception {
		// Holds only because this test runs first and setup leaves the title showing.
		assertTrue(game.onTitle);
		assertFalse(game.playing || game.ending);
		assertEquals(900, game.width);
		assertEquals(900, game.height);
		assertTrue(game.floor.width > 0);
		for (AudioPlayer p : new AudioPlayer[] {game.squeak, game.trapSnap, game.getPickup, game.getCheese, game.lose, game.levelup, game.music}) {
			assertNotNull(p);
		}
		assertTrue(game.music.isLooping());
		frame();
		// Rows 300 to 420 hold the title text, so more than 1000 near-yellow pixels there shows it
		// was drawn.
		assertTrue("CHEESE in yellow", pixels(300, 420, 255, 255, 0) > 1000);
	}

	@Test
	public void job02EnterOnTheTitleBuildsAFreshWorld() throws Exception {
		// Returns to the title in case the state has moved on, so that one Enter and one frame
		// start the round.
		game.switchToTitle();
		FightForTheCheese.Keyboard.handleKeyDown(ENTER);
		frame();
		assertTrue(game.playing);
		assertFalse(game.onTitle);
		assertEquals(11, game.walls.size());
		assertEquals(10, game.furniture.size());
		assertNotNull(game.nest);
		assertNotNull(game.hud);
		assertEquals(450f, game.player.x, 0f);
		assertEquals(450f, game.player.y, 0f);
		assertEquals(50, game.cheeseHeld);
		assertEquals(100f, game.player.currHealth, 0f);
		assertEquals(1, game.player.level);
	}

	@Test
	public void job03KeysMoveThePlayerWallsStopItAndTheCameraFollows() throws Exception {
		room();
		// With D and S both held, x velocity is still the full 200, so diagonal movement is not
		// scaled down.
		FightForTheCheese.Keyboard.handleKeyDown(D);
		FightForTheCheese.Keyboard.handleKeyDown(S);
		frame();
		frame();
		assertEquals(200f, game.player.velocity.x, 0f);
		assertTrue(game.player.x > 450 && game.player.y > 450);
		FightForTheCheese.Keyboard.handleKeyUp(D);
		FightForTheCheese.Keyboard.handleKeyUp(S);
		FightForTheCheese.Keyboard.handleKeyDown(W);
		float x = game.player.x, y = game.player.y;
		frame();
		assertEquals(-200f, game.player.velocity.y, 0f);
		assertEquals(x, game.player.x, 0f);
		assertTrue(game.player.y < y);
		// A camera between 0 and the player's centred position shows it trails the player instead
		// of snapping to it.
		assertTrue("the camera eases", game.camera.x > 0 && game.camera.x < x - 450);
		FightForTheCheese.Keyboard.handleKeyUp(W);

		// The wall from (350, 775) to (550, 825), half a pixel below the player
		moveTo(450, 737);
		// The player sits just above the wall, so a one-pixel step down would overlap it, and y
		// must stay at 737.
		FightForTheCheese.Keyboard.handleKeyDown(S);
		frame();
		assertEquals(737f, game.player.y, 0f);
	}

	@Test
	public void job04SpawnsFillUpToTheLevelAwayFromWallsAndPlayer() throws Exception {
		room();
		moveTo(1550, 1530);
		// At level 16 the caps checked below are 20 cheeses, 17 mice, 16 traps and 20 pick-ups.
		game.player.level = 16;
		// Runs up to 500 frames until every cap is reached. Zeroing pickupCounter each frame
		// forces a pick-up spawn attempt without waiting out its timer.
		for (int i = 0; i < 500 && (game.cheeses.size() < 20 || game.mice.size() < 17 || game.traps.size() < 16 || game.pickups.size() < 20); i++) {
			if (game.pickups.size() < 20) {
				game.pickupCounter = 0;
			}
			frame();
		}
		assertEquals(20, game.cheeses.size());
		assertEquals(17, game.mice.size());
		assertEquals(16, game.traps.size());
		assertEquals(20, game.pickups.size());
		// Once the cap is reached the counter is no longer zeroed, so its value shows it restarts
		// somewhere between 10 and 15.
		assertTrue(game.pickupCounter > 10f && game.pickupCounter <= 15f);
		for (int i = 0; i < 20; i++) {
			frame();
			// Twenty more frames show spawning stops at the caps instead of overshooting them.
			assertTrue(game.cheeses.size() <= 20 && game.mice.size() <= 17 && game.traps.size() <= 16 && game.pickups.size() == 20);
		}
		java.util.List<FightForTheCheese.AABB> spawned = new java.util.ArrayList<FightForTheCheese.AABB>();
		spawned.addAll(game.cheeses);
		spawned.addAll(game.traps);
		spawned.addAll(game.pickups);
		for (FightForTheCheese.AABB o : spawned) {
			// The player zone is a square: anything 500 or more away on either axis passes. Mice
			// are left out because they move after spawning.
			assertTrue(Math.abs(o.x - 1550) > 500 || Math.abs(o.y - 1530) > 500);
			for (FightForTheCheese.Walls w : game.walls) {
				assertFalse(o.checkOverlap(w));
			}
		}
	}

	@Test
	public void job05FoodDropsEveryTwoSecondsAndHungerHurts() throws Exception {
		room();
		// A counter of 0.001 runs out in this frame, so one cheese is used and the counter goes
		// back to 2 seconds.
		game.cheeseCounter = 0.001f;
		frame();
		assertEquals(49, game.cheeseHeld);
		assertEquals(2f, game.cheeseCounter, 0f);
		assertEquals(100f, game.player.currHealth, 0f);

		// With no cheese held the drop takes health instead of going below zero.
		game.cheeseHeld = 0;
		game.cheeseCounter = 0.001f;
		frame();
		assertEquals(0, game.cheeseHeld);
		assertTrue(game.player.currHealth < 100f);
	}

	@Test
	public void job06EatingCheeseFeedsAndLevelsUp() throws Exception {
		room();
		FightForTheCheese.Cheese c = game.new Cheese(450, 450);
		game.cheeses.add(c);
		frame();
		assertTrue(c.foodPoints == 1 || c.foodPoints == 3 || c.foodPoints == 5);
		assertEquals(50 + c.foodPoints, game.cheeseHeld);
		assertFalse(game.cheeses.contains(c));
		assertTrue(game.player.currExp > 0 && game.player.currExp < 1);

		game.levelup.rewind();
		// 9.6 rounds to 10, which meets the bar of 10. The level rises, the bar doubles to 20 and
		// experience resets to 0.
		game.player.currExp = 9.6f;
		frame();
		assertEquals(2, game.player.level);
		assertEquals(20f, game.player.maxExp, 0f);
		assertEquals(0f, game.player.currExp, 0f);
		assertTrue(played(game.levelup));
	}

	@Test
	public void job07MiceChaseAndBiteOnceInAGracePeriod() throws Exception {
		room();
		FightForTheCheese.EnemyMouse m = game.new EnemyMouse(650, 450);
		game.mice.add(m);
		frame();
		assertEquals(m.CHASE, m.currentState);
		assertTrue(m.x < 650);

		game.squeak.rewind();
		// Putting the mouse on the player forces a bite in the next frame.
		m.x = m.prevX = 450;
		frame();
		assertTrue(game.player.onGracePeriod);
		// A bite costs 5. It goes into the HUD's damage pool first and reaches currHealth over
		// later frames as the pool drains.
		assertEquals("health lost is what the pool has spread", 95f, game.player.currHealth - game.hud.damagePool, 0.01f);
		assertTrue(played(game.squeak));
		float pool = game.hud.damagePool;
		frame();
		assertTrue(game.hud.damagePool < pool);
	}

	@Test
	public void job08TrapsCatchThePlayerOnceAndGo() throws Exception {
		room();
		game.trapSnap.rewind();
		FightForTheCheese.MouseTrap t = game.new MouseTrap(450, 450);
		game.traps.add(t);
		// D is held so the next frames show that a trap overrides input.
		FightForTheCheese.Keyboard.handleKeyDown(D);
		frame();
		assertTrue(t.used);
		assertTrue(game.player.isTrapped);
		// A trap costs 10, taken through the same damage pool as a bite.
		assertEquals(90f, game.player.currHealth - game.hud.damagePool, 0.01f);
		assertTrue(played(game.trapSnap));
		float x = game.player.x;
		frame();
		assertEquals(x, game.player.x, 0f);

		// Both timers run out in the same frame, so the trap is removed and the player is freed
		// together.
		t.timer = 0.001f;
		game.player.trapTimer = 0.001f;
		frame();
		assertFalse(game.traps.contains(t));
		assertFalse(game.player.isTrapped);
	}

	@Test
	public void job09PickUpsSpeedUpOrGhostAndFade() throws Exception {
		room();
		FightForTheCheese.PickUp speed = game.new PickUp(450, 450);
		// Setting type directly replaces the random one: 0 is the speed boost to 350 and 1 is
		// ghosting.
		speed.type = 0;
		game.pickups.add(speed);
		frame();
		assertFalse(game.pickups.contains(speed));
		assertEquals(350f, game.player.speed, 0f);
		game.player.speedTimer = 0.001f;
		frame();
		assertEquals(200f, game.player.speed, 0f);

		FightForTheCheese.PickUp ghost = game.new PickUp(450, 450);
		ghost.type = 1;
		game.pickups.add(ghost);
		frame();
		assertTrue(game.player.isGhosting);
		FightForTheCheese.EnemyMouse m = game.new EnemyMouse(650, 450);
		// With no velocity and a direction change far off, a wandering mouse stays still, so any
		// movement would have to come from chasing.
		m.velocity.set(0, 0);
		m.directionCounter = 1e6f;
		game.mice.add(m);
		frame();
		assertEquals(m.WANDER, m.currentState);
		assertEquals("no step toward the player", 650f, m.x, 0f);

		FightForTheCheese.PickUp old = game.new PickUp(2000, 1500);
		// Placed away from the player so it isn't collected. With no life left and almost no
		// alpha, it fades out within one frame.
		old.lifeTimer = 0;
		old.alpha = 0.01f;
		game.pickups.add(old);
		frame();
		assertFalse(game.pickups.contains(old));
	}

	@Test
	public void job10TheNestHealsWithFoodBelowFullHealth() throws Exception {
		room();
		game.player.currHealth = 50;
		// Zeroing particleSpawn makes the nest emit a particle this frame. The last one in heals
		// shows whether that particle heals.
		game.nest.particleSpawn = 0;
		frame();
		assertTrue(game.player.currHealth > 50);
		assertTrue(game.heals.get(game.heals.size() - 1).isHealing);

		game.player.currHealth = 100;
		game.nest.particleSpawn = 0;
		frame();
		assertEquals(100f, game.player.currHealth, 0f);
		assertFalse(game.heals.get(game.heals.size() - 1).isHealing);
	}

	@Test
	public void job11FurnitureTurnsSeeThroughOverThePlayer() throws Exception {
		room();
		frame();
		// The player starts under the first piece of furniture, which drops to alpha 130. At 1300,
		// 1400 every piece is fully opaque.
		assertEquals(130f, game.furniture.get(0).alpha, 0f);
		moveTo(1300, 1400);
		frame();
		for (FightForTheCheese.Furniture f : game.furniture) {
			assertEquals(255f, f.alpha, 0f);
		}
	}

	@Test
	public void job12TheHudStaysOnScreenOverTheMovingWorld() throws Exception {
		room();
		moveTo(2000, 1800);
		game.player.currExp = 5;
		for (int i = 0; i < 10; i++) {
			frame();
		}
		// Ten frames let the trailing camera move more than 500 pixels off the start.
		assertTrue(game.camera.x > 500);
		assertEquals(200f, game.hud.healthSize, 1f);
		// Fixed screen points still read the HUD's red and green bars after the camera moved, so
		// the HUD is drawn in screen space.
		int red = game.get(360, 40), green = game.get(380, 61);
		assertEquals(0xFFFF0000, red);
		assertEquals(0xFF00E600, green);
	}

	@Test
	public void job13GameOverScoresAndEnterPlaysAgain() throws Exception {
		room();
		game.highScore = 0;
		// Level 3 with 51 cheese scores 225, which beats the high score of 0.
		game.player.level = 3;
		game.cheeseHeld = 51;
		game.player.currHealth = 0;
		frame();
		assertTrue(game.ending);
		assertFalse(game.playing);
		assertEquals(225, game.highScore);
		// Rows 580 to 620 are where the yellow *NEW* mark appears.
		assertTrue("*NEW* in yellow", pixels(580, 620, 255, 255, 0) > 200);

		FightForTheCheese.Keyboard.handleKeyDown(ENTER);
		frame();
		assertTrue(game.playing);
		// Enter starts a new round with fresh values but keeps the high score.
		assertEquals(50, game.cheeseHeld);
		assertEquals(1, game.player.level);
		assertEquals(225, game.highScore);
	}

	@Test
	public void job14KeysOutOfRangeAreIgnoredAndHeldEnterSwitchesOnce() throws Exception {
		// Codes below zero or past the key range are dropped. D + 128 must not land on D.
		FightForTheCheese.Keyboard.handleKeyDown(D + 128);
		FightForTheCheese.Keyboard.handleKeyDown(-1);
		assertFalse(FightForTheCheese.Keyboard.isDown(D));

		game.switchToTitle();
		FightForTheCheese.Keyboard.handleKeyDown(ENTER);
		frame();
		assertTrue(game.playing);
		// Enter is still down from starting the round. Health at zero ends it within two frames,
		// and holding Enter does not restart it.
		game.player.currHealth = 0;
		frame();
		frame();
		assertTrue(game.ending);
		assertFalse(game.playing);
		// Only a release followed by a new press starts the next round.
		FightForTheCheese.Keyboard.handleKeyUp(ENTER);
		frame();
		FightForTheCheese.Keyboard.handleKeyDown(ENTER);
		frame();
		assertTrue(game.playing);
	}

	@Test
	public void rulesBoxesCountTouchingEdgesAndCirclesTheirRadii() {
		// The boxes are 75 square. Centres 75 apart touch by both tests, so touching counts. The
		// corner box overlaps as a box but its centre is about 84.9 away, too far for the radial
		// test.
		FightForTheCheese.Walls a = game.new Walls(0, 0, 75, 75);
		FightForTheCheese.Walls touching = game.new Walls(75, 0, 75, 75);
		FightForTheCheese.Walls apart = game.new Walls(0, 76, 75, 75);
		assertTrue(a.checkOverlap(touching));
		assertTrue(a.checkRadialOverlap(touching));
		assertFalse(a.checkOverlap(apart));
		assertFalse(a.checkRadialOverlap(apart));
		FightForTheCheese.Walls corner = game.new Walls(60, 60, 75, 75);
		assertTrue(a.checkOverlap(corner));
		assertFalse(a.checkRadialOverlap(corner));
	}

	/** The trap's spot is made known by seeding the sketch's random, with nothing else to spawn. */
	@Test
	public void rulesTrapsSpawnOutsideTheSameSquareOnEachSide() throws Exception {
		room();
		// Five far cheeses and two parked mice fill those spawn slots, and pickupCounter keeps
		// pick-ups off, so a trap is the only thing left to spawn.
		farCheese(5);
		for (int i = 0; i < 2; i++) {
			FightForTheCheese.EnemyMouse m = game.new EnemyMouse(-1000, -1000);
			m.directionCounter = 1e6f;
			game.mice.add(m);
		}
		game.pickupCounter = 1e6f;
		int seed = 0;
		float x, y;
		boolean onWall;
		// Looks for a seed whose first two draws, in the trap's x and y ranges, land off every
		// wall. Reseeding with it later gives the trap that spot.
		do {
			game.randomSeed(++seed);
			x = game.random(390, 2700);
			y = game.random(810, 2250);
			onWall = false;
			for (FightForTheCheese.Walls w : game.walls) {
				onWall |= game.new MouseTrap(x, y).checkOverlap(w);
			}
		} while (onWall);
		// A player 480 to the right is inside the 500 zone and blocks the trap. At 520 the trap
		// spawns.
		for (float gap : new float[] {480, 520}) {
			game.traps.clear();
			moveTo(x + gap, y);
			game.randomSeed(seed);
			frame();
			assertEquals("a trap " + gap + " to the left", gap > 500 ? 1 : 0, game.traps.size());
		}
	}

	@Test
	public void rulesLevelRisesOnlyWhenRoundedExperienceMeetsTheBar() throws Exception {
		room();
		// 9.4 rounds to 9, which is below the bar of 10, so nothing changes.
		game.player.currExp = 9.4f;
		frame();
		assertEquals(1, game.player.level);
		assertEquals(10f, game.player.maxExp, 0f);
	}

	@Test
	public void rulesAnEqualScoreShowsNewAndALowerOneDoesNot() throws Exception {
		room();
		// A fresh round at level 1 with 50 cheese scores 25. Equalling the high score still shows
		// *NEW* and leaves the score unchanged.
		game.highScore = 25;
		game.player.currHealth = 0;
		frame();
		assertEquals(25, game.highScore);
		assertTrue(pixels(580, 620, 255, 255, 0) > 200);

		room();
		game.highScore = 1000;
		game.player.currHealth = 0;
		frame();
		assertEquals(1000, game.highScore);
		assertEquals(0, pixels(580, 620, 255, 255, 0));
		// Below the high score, that row shows pixels near 0x56C0E5 and no yellow.
		assertTrue(pixels(580, 620, 0x56, 0xC0, 0xE5) > 200);
	}

	@Test
	public void rulesMiceEatNearCheeseAndTurnBackAtWalls() throws Exception {
		room();
		FightForTheCheese.EnemyMouse m = game.new EnemyMouse(1200, 1500);
		FightForTheCheese.Cheese c = game.new Cheese(1500, 1500);
		game.mice.add(m);
		game.cheeses.add(c);
		farCheese(4);
		frame();
		assertEquals(m.CHEESE, m.currentState);
		assertTrue(m.x > 1200);
		// At 1490 the mouse is close enough to eat. farCheese(1) then replaces the eaten cheese so
		// no new one spawns near it.
		m.x = 1490;
		frame();
		assertFalse(game.cheeses.contains(c));
		assertEquals(m.WANDER, m.currentState);
		farCheese(1);

		// Moving right into the wall from (1500, 770) to (1650, 1270)
		m.x = m.prevX = 1462;
		m.y = m.prevY = 1000;
		// Heading right at 180 from 1462, one step would reach the wall at 1500, so the mouse
		// stays in place.
		m.velocity.set(180, 0);
		frame();
		assertEquals(1462f, m.x, 0f);
	}

	@Test
	public void rulesATrapThatCaughtAMouseSparesThePlayer() throws Exception {
		room();
		// Mouse and trap share a spot far from the player, so the mouse takes the trap.
		FightForTheCheese.EnemyMouse m = game.new EnemyMouse(2000, 1500);
		FightForTheCheese.MouseTrap t = game.new MouseTrap(2000, 1500);
		game.mice.add(m);
		game.traps.add(t);
		frame();
		assertTrue(m.isTrapped);
		assertTrue(t.used);
		float x = m.x;
		frame();
		assertEquals(x, m.x, 0f);

		// Standing on the used trap does not catch the player.
		moveTo(2000, 1500);
		frame();
		assertFalse(game.player.isTrapped);
	}
}
