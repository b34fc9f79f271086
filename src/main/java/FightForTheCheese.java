/*
 * Runs a top-down Processing game in which the player's mouse collects cheese across a walled
 * house map while avoiding enemy mice and traps, with Minim handling music and sound effects.
 * Three boolean flags pick which screen draw renders (title, play or end), and only the switchTo
 * methods change them. During play, each frame runs fixed phases: spawn entities into shared
 * lists, update and collide them, remember positions, draw the world through a following camera,
 * then draw the HUD on top. The inner entity classes read the sketch's shared state directly, such
 * as player, cheeses, cheeseHeld and the frame time dt. Health falls through HUD-managed damage
 * and hunger, and reaching zero ends the round.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class FightForTheCheese extends PApplet {
	Minim minim;
	/**
	 * Each effect clip is started with play() and then immediately given rewind(), which puts its
	 * position back at the start for the next trigger; music is the only clip that loops.
	 */
	AudioPlayer squeak, trapSnap, getPickup, getCheese, lose, levelup, music;  //AUDIO ELEMENTS

	PImage floor;
	
	//OBJECTS
	Player player;
	Camera camera;
	Nest nest;
	HUD hud;
	
	/**
	 * switchToPlay replaces every entity list with a fresh empty one, so nothing from an earlier
	 * round carries into the next.
	 */
	ArrayList<Walls> 		walls 	  = new ArrayList<Walls>();
	ArrayList<Furniture> 	furniture = new ArrayList<Furniture>();
	ArrayList<Cheese> 		cheeses   = new ArrayList<Cheese>();
	ArrayList<EnemyMouse> 	mice      = new ArrayList<EnemyMouse>();
	ArrayList<MouseTrap>    traps     = new ArrayList<MouseTrap>();
	ArrayList<PickUp>       pickups   = new ArrayList<PickUp>();
	ArrayList<HealParticle> heals     = new ArrayList<HealParticle>();
	//VARIABLES
	int cheeseHeld     = 50;
	/**
	 * Seconds left until the next hunger tick; set back to 2 after each tick.
	 */
	float cheeseCounter = 2f;
	/**
	 * Seconds until the next pickup spawn attempt. It starts at 10 for the first attempt and is
	 * reset to 15 after every attempt, whether or not the pickup was placed.
	 */
	float pickupCounter = 10f;
	/**
	 * switchToPlay does not reset this, so it persists across rounds within one run.
	 */
	int highScore = 0;
	
	//TIMERS
	float dt;
	float prevTime = 0;
	
	//BOOLS
	boolean onTitle = false, playing = false, ending = false;
	
	/**
	 * The title, end screen and HUD positions are all computed from width and height, so they
	 * follow this window size.
	 */
	public void settings() {
		size(900, 900);
	}
	
	public void setup() {
		floor = loadImage("Floor.png");
		
		//START UP AUDIO
		minim = new Minim(this);
		
		squeak     = minim.loadFile("Squeak.wav");
		trapSnap   = minim.loadFile("Trap.wav");
		getPickup  = minim.loadFile("Pickup.wav");
		getCheese  = minim.loadFile("Cheese.wav");
		lose       = minim.loadFile("GameOver.wav"); 
		levelup    = minim.loadFile("Levelup.wav");
		music      = minim.loadFile("Music.wav");
		
		// No state switch stops the music, so it keeps playing through the title, play and end
		// screens.
		music.loop();
		
		switchToTitle();
	}
	
	public void draw() {
		// Runs before the state checks, so dt keeps advancing on the title and end screens as
		// well.
		calcDeltaTime();
		
		//TITLE SCREEN
		if (onTitle) {
			background(0);
			textAlign(CENTER, CENTER);
			
			textSize(100);
			fill(255);
			text("FIGHT FOR THE", width/2, (height/3) - 60);
			
			textSize(200);
			fill(255, 255, 0);
			text("CHEESE", width/2, (height/3) + 60);
			
			textSize(50);
			fill(255);
			text("Press ENTER to Play", width/2, 3 * height/4);
			
			// onDown is true only while ENTER is down and the last key snapshot showed it up.
			if (Keyboard.onDown(ENTER)) {
				switchToPlay();
			}
		}
		
		//PLAY STATE
		if (playing) {
			background(128);
			pushMatrix();
			
			// Everything drawn until popMatrix is shifted by the camera offset, so world
			// coordinates appear relative to the camera's top-left corner. The HUD is drawn after
			// popMatrix, in screen coordinates.
			translate(-camera.x, -camera.y);
			
			//Floor areas
			noStroke();
			fill(0xFFD6D2C0);
			// The brown rectangle is drawn over the light one. As a result, brown covers x 390 to
			// 1575 and the light floor shows from 1575 to 2710, with both spanning y 800 to 2250.
			rect(1185, 800, 1525, 1450);
			
			fill(0xFFA67C52);
			rect(390, 800, 1185, 1450);
			stroke(0);
			
			//**************************************BEGIN SPAWN HANDLING*********************************************************************
			
			//Spawn in more cheese up to a level-based limit, away from the player and outside walls
			if (cheeses.size() < 4 + player.level) {
				// Candidates land anywhere in x 390–2700, y 810–2250. Their edges are already
				// valid because setSize ran in the constructor, so the wall test works before any
				// update.
				Cheese c = new Cheese(random(390, 2700), random(810, 2250));
				
				boolean overlapped = false;
				for (int i = 0; i < walls.size(); i++) {
					if (c.checkOverlap(walls.get(i))) {
						overlapped = true;
					}
				}

				// A candidate is kept only if it lies outside the 1000 by 1000 square centred on
				// the player on at least one axis. For example, with the player at (450, 450), a
				// cheese at (900, 1000) passes because 1000 > 950.
				if (!overlapped && (player.x - 500 > c.x || c.x > player.x + 500 || player.y - 500 > c.y || c.y > player.y + 500)) {
					cheeses.add(c);
				}
			}
			cheeseCounter -= dt;
			// One food is used every 2 seconds, which is about one unit per 120 frames at 60 fps.
			if (cheeseCounter <= 0) {
				cheeseHeld--;
				cheeseCounter = 2f;
			}
			if (cheeseHeld <= 0) {
				cheeseHeld = 0;
			}
			
			//Spawn in more mice up to a level-based limit, but don't spawn near the player
			if (mice.size() < 1 + player.level) {
				EnemyMouse m = new EnemyMouse(random(390, 2700), random(810, 2250));
				
				boolean overlapped = false;
				for (int i = 0; i < walls.size(); i++) {
					if (m.checkOverlap(walls.get(i))) {
						overlapped = true;
					}
				}

				if (!overlapped && (player.x - 500 > m.x || m.x > player.x + 500 || player.y - 500 > m.y || m.y > player.y + 500)) {
					mice.add(m);
				}
			}
			
			//Spawn in as many mouse traps as the player's level
			if (traps.size() < player.level) {
				MouseTrap m = new MouseTrap(random(390, 2700), random(810, 2250));
				
				boolean overlapped = false;
				for (int i = 0; i < walls.size(); i++) {
					if (m.checkOverlap(walls.get(i))) {
						overlapped = true;
					}
				}

				if (!overlapped && (player.x - 500 > m.x || m.x > player.x + 500 || player.y - 500 > m.y || m.y > player.y + 500)) {
					traps.add(m);
				}
			}
			
			//Spawn in 1 pickup every 15 seconds
			pickupCounter -= dt;
			// The timer resets even when the candidate is rejected, so a failed placement waits a
			// full 15 s before the next try.
			if (pickupCounter <= 0) {
				PickUp p = new PickUp(random(390, 2700), random(810, 2250));
				
				boolean overlapped = false;
				for (int i = 0; i < walls.size(); i++) {
					if (p.checkOverlap(walls.get(i))) {
						overlapped = true;
					}
				}

				if (!overlapped && (player.x - 500 > p.x || p.x > player.x + 500 || player.y - 500 > p.y || p.y > player.y + 500)) {
					pickups.add(p);
				}
				pickupCounter = 15f;
			}
			//**************************************END SPAWN HANDLING***********************************************************************
			
			
			//**************************************BEGIN UPDATE HANDLING********************************************************************
			camera.update();
			nest.update();
			// The player moves here and refreshes its edges; walls are resolved further down
			// against those edges.
			player.update();
			
			//Walls
			for (int i = 0; i < walls.size(); i++) {
				walls.get(i).update();
			}
			
			//Furniture/Obstacles
			for (int i = 0; i < furniture.size(); i++) {
				furniture.get(i).update();
			}

			//Check for mouse/player collisions and update mice, also remove dead ones
			for (int i = 0; i < mice.size(); i++) {
				mice.get(i).update();
				// The radial test uses radius 37.5 for each 75-pixel sprite, so contact happens
				// when centres are within 75 px. Each hit adds 5 to the damage pool and grants 5 s
				// of immunity through the grace flag.
				if (player.checkRadialOverlap(mice.get(i)) && player.onGracePeriod == false) {
					hud.damagePool += 5f;
					player.onGracePeriod = true;
					player.graceTimer = 5f;
					squeak.play();
					squeak.rewind();
				}
				
				if (mice.get(i).isDead == true) {
					mice.remove(i);
				}
			}
			
			//Check for trap/player and trap/mouse collisions and update traps, also remove dead ones
			for (int i = 0; i < traps.size(); i++) {
				traps.get(i).update();
				// The used flag lets a trap snap only once. Stepping on it queues 10 damage and
				// freezes the player for 5 s.
				if (player.checkOverlap(traps.get(i)) && traps.get(i).used == false) {
					hud.damagePool += 10f;
					traps.get(i).used = true;
					player.isTrapped = true;
					player.trapTimer = 5f;
					trapSnap.play();
					trapSnap.rewind();
				}
				
				for (int j = 0; j < mice.size(); j++) {
					// A mouse can also spring an unused trap. This freezes the mouse for 5 s and
					// uses up the trap, but deals no damage.
					if (mice.get(j).checkOverlap(traps.get(i)) && traps.get(i).used == false) {
						traps.get(i).used = true;
						mice.get(j).isTrapped = true;
						mice.get(j).trapTimer = 5f;
						// The snap is heard only when the trap lies inside the 900 by 900 square
						// around the player.
						if (player.x - 450 < traps.get(i).x && traps.get(i).x < player.x + 450 && player.y - 450 < traps.get(i).y && traps.get(i).y < player.y + 450) {
							trapSnap.play();
							trapSnap.rewind();
						}
					}
				}
				
				if (traps.get(i).isDead == true) {
					traps.remove(i);
				}
			}
			
			//Check for cheese/player collisions and update cheese, also remove dead ones and count up points
			for (int i = 0; i < cheeses.size(); i++) {
				cheeses.get(i).update();
				// Collecting a cheese adds its foodPoints (1, 3 or 5) to food and 1 to the
				// experience pool. The cheese is removed just below in the same pass.
				if (player.checkRadialOverlap(cheeses.get(i))) {
					cheeses.get(i).isDead = true;
					cheeseHeld += cheeses.get(i).foodPoints;
					hud.expPool += 1f;
					getCheese.play();
					getCheese.rewind();
				}
				
				// Cheese eaten by a mouse was marked dead during the mouse updates earlier this
				// frame, so this check removes those too. Clearing the reference in every mouse
				// stops any mouse steering toward a cheese no longer in the list, and its CHEESE
				// state then falls back to WANDER.
				if (cheeses.get(i).isDead == true) {
					for (int j = 0; j < mice.size(); j++) {
						if (cheeses.get(i) == mice.get(j).cheeseTarget) {
							mice.get(j).cheeseTarget = null;
						}
					}
					cheeses.remove(i);
				}
			}
			
			//Check for pickup/player collisions and update pickups, also remove dead ones
			for (int i = 0; i < pickups.size(); i++) {
				// PickUp.update applies its effect on the same overlap before this loop marks it
				// dead, so the effect is granted in the frame of contact.
				pickups.get(i).update();
				if (player.checkRadialOverlap(pickups.get(i))) {
					pickups.get(i).isDead = true;
					getPickup.play();
					getPickup.rewind();
				}
				
				if (pickups.get(i).isDead == true) {
					pickups.remove(i);
				}
			}
			
			//Update Healing Particles and remove the dead ones
			for (int i = 0; i < heals.size(); i++) {
				heals.get(i).update();
				if (heals.get(i).isDead == true) {
					heals.remove(i);
				}
			}
			
			// When the player overlaps a wall, only the axis driven by the held key is moved back
			// to last frame's position. Holding two opposite keys skips the revert for that axis,
			// since the two moves cancel out.
			for (int i = 0; i < walls.size(); i++) {
				if (player.checkOverlap(walls.get(i))) {
					if (player.edgeL < walls.get(i).edgeR && Keyboard.isDown(Keyboard.A) && !Keyboard.isDown(Keyboard.D)) {
						player.x = player.prevX;
					}
					if (player.edgeR > walls.get(i).edgeL && Keyboard.isDown(Keyboard.D) && !Keyboard.isDown(Keyboard.A)) {
						player.x  = player.prevX;
					}
					if (player.edgeT < walls.get(i).edgeB && Keyboard.isDown(Keyboard.W) && !Keyboard.isDown(Keyboard.S)) {
						player.y = player.prevY;
					}
					if (player.edgeB > walls.get(i).edgeT && Keyboard.isDown(Keyboard.S) && !Keyboard.isDown(Keyboard.W)) {
						player.y  = player.prevY;
					}
				}
			}

			// Mice choose which axis to revert from the sign of their velocity rather than from
			// keys. A wandering mouse also rolls a new random velocity so it picks a fresh
			// direction.
			for (int i = 0; i < walls.size(); i++) {
				for (int j = 0; j < mice.size(); j++) {
					if (mice.get(j).checkOverlap(walls.get(i))) {
						if (mice.get(j).edgeL < walls.get(i).edgeR && mice.get(j).velocity.x < 0) {
							mice.get(j).x = mice.get(j).prevX;
						}
						if (mice.get(j).edgeR > walls.get(i).edgeL && mice.get(j).velocity.x > 0) {
							mice.get(j).x  = mice.get(j).prevX;
						}
						if (mice.get(j).edgeT < walls.get(i).edgeB && mice.get(j).velocity.y < 0) {
							mice.get(j).y = mice.get(j).prevY;
						}
						if (mice.get(j).edgeB > walls.get(i).edgeT && mice.get(j).velocity.y > 0) {
							mice.get(j).y = mice.get(j).prevY;
						}
						
						if (mice.get(j).currentState == mice.get(j).WANDER) {
							mice.get(j).velocity.x = random(-mice.get(j).maxSpeed, mice.get(j).maxSpeed);
						}
						if (mice.get(j).currentState == mice.get(j).WANDER) {	
							mice.get(j).velocity.y = random(-mice.get(j).maxSpeed, mice.get(j).maxSpeed);
						}
					}
				}
			}
			
			// Stored after all collision fixes, so next frame's reverts return to where this frame
			// ended.
			player.prevX = player.x;
			player.prevY = player.y;
			
			for (int i = 0; i < mice.size(); i++) {
				mice.get(i).prevX = mice.get(i).x;
				mice.get(i).prevY = mice.get(i).y;
			}
			
			// The HUD applies hunger, damage and experience here and may level the player up,
			// which raises the spawn caps from the next frame.
			hud.update();
			// The key snapshot is taken after every key read this frame, so onDown next frame sees
			// only new presses.
			Keyboard.update();
			//**************************************END UPDATE HANDLING********************************************************************
			
			
			//**************************************BEGIN DRAW HANDLING********************************************************************
			nest.draw();
			
			for (int i = 0; i < traps.size(); i++) {
				traps.get(i).draw();
			}
			
			for (int i = 0; i < walls.size(); i++) {
				walls.get(i).draw();
			}	
			
			for (int i = 0; i < cheeses.size(); i++) {
				cheeses.get(i).draw();
			}
			
			for (int i = 0; i < pickups.size(); i++) {
				pickups.get(i).draw();
			}
			
			//Mice
			for (int i = 0; i < mice.size(); i++) {
				mice.get(i).draw();
			}
			
			player.draw();
			
			for (int i = 0; i < furniture.size(); i++) {
				furniture.get(i).draw();
			}
			
			for (int i = 0; i < heals.size(); i++) {
				heals.get(i).draw();
			}
			
			popMatrix();

			hud.draw();
			//**************************************END DRAW HANDLING********************************************************************
			
			if (player.currHealth <= 0f) {
				switchToEnd();
			}
		}
		
		//END STATE
		if (ending) {
			background(0);
			fill(255);
			textAlign(CENTER, CENTER);
			
			textSize(100);
			text("GAME OVER!", width/2, height/6);
			
			textSize(50);
			text("Level at Death: " + player.level, width/2, (height/3) + 10);
			text("Food at Death: " + cheeseHeld, width/2, (height/3) + 70);
			
			rect(200, (height/3) + 128, width - 400, 4);
			
			// Score is half the food (integer division) plus 100 per level, minus 100. For
			// example, 51 food at level 3 gives 25 + 300 − 100 = 225, and level 1 with no food
			// gives 0.
			int score = (cheeseHeld/2) + (player.level * 100) - 100;
			text("Total Score: " + score, width/2, (height/3) + 190);
			
			// Ties count as new. highScore equals score after the first end frame, so the new
			// label stays for the rest of this screen.
			if (score >= highScore) {
				highScore = score;
				fill(255, 255, 0);
				text("*NEW* High Score: " + highScore, width/2, 2 * height/3);
			} else {
				fill(0xFF56C0E5);
				text("High Score: " + highScore, width/2, 2 * height/3);
			}
			
			
			textSize(60);
			fill(255);
			text("Press Enter to play again", width/2, 5 * height/6);

			if (Keyboard.onDown(ENTER)) {
				switchToPlay();
			}
			// Refreshing the snapshot every end-screen frame means ENTER must be newly pressed to
			// restart.
			Keyboard.update();
		}
	}
	
	public static void main(String[] passedArgs) {
		// Processing starts the sketch by class name; any command-line arguments are appended
		// after it.
		String[] appletArgs = new String[] { "FightForTheCheese" };
		if (passedArgs != null) {
			PApplet.main(concat(appletArgs, passedArgs));
		} else {
			PApplet.main(appletArgs);
		}
	}
	
	//**************************************BEGIN KEYBOARD HANDLING******************************************************************************
	public void keyPressed() {
		Keyboard.handleKeyDown(keyCode);
	}

	public void keyReleased() {
		Keyboard.handleKeyUp(keyCode);
	}

	/**
	 * Keeps key state over two frames, indexed by key code. keys holds the live state from key
	 * events, and pKeys holds the state at the last update call, which lets onDown detect the
	 * first frame of a press.
	 */
	public static class Keyboard {
		private static boolean[] keys = new boolean[128];
		private static boolean[] pKeys = new boolean[128];
		
		//DIFFERENT KEYS
		public static final int W     = 'W';
		public static final int A     = 'A';
		public static final int S     = 'S';
		public static final int D     = 'D';
		
		public static final int ENTER = 10;
		
		//UPDATE
		public static void update() {
			// Must run once per frame after all onDown reads. Otherwise onDown would stay true for
			// a held key, or miss presses.
			for (int i = 0; i < keys.length; i++) {
				pKeys[i] = keys[i];
			}
		}
		
		//HANDLE KEYS
		private static void handleKey(int code, boolean isDown) {
			//Key codes outside the tracked range are ignored
			if (code >= 0 && code < keys.length) {
				keys[code] = isDown;
			}
		}

		public static boolean isDown(int code) {
			// Unlike handleKey, there is no range check here, so callers must pass codes from 0 to
			// 127.
			return keys[code];
		}

		public static boolean onDown(int code) {
			// True only if the key is down now and was up at the last update call.
			if (keys[code] == true
					&& pKeys[code] == false) {
				return true;
			}
			return false;
		}

		public static void handleKeyDown(int code) {
			handleKey(code, true);
		}

		public static void handleKeyUp(int code) {
			handleKey(code, false);
		}
	}
	//**************************************END KEYBOARD HANDLING********************************************************************************
	
	//**************************************BEGIN DELTA TIME HANDLING****************************************************************************
	public void calcDeltaTime() {
		// millis counts from sketch start, and prevTime starts at 0, so the first frame's dt spans
		// the whole startup.
		float currTime = millis();
		// For example, frames at 1000 ms and 1016 ms give dt = 0.016 s.
		dt = (currTime - prevTime) / 1000f;
		prevTime = currTime;
	}
	//**************************************END DELTA TIME HANDLING******************************************************************************
	
	//**************************************BEGIN AABB HANDLING**********************************************************************************
	class AABB {
		/**
		 * In pixels per second; only the player and mice set it, for movement, facing and wall
		 * response.
		 */
		protected PVector velocity = new PVector();
		
		/**
		 * Centre of the box; every subclass stores the centre, not a corner.
		 */
		public float x, y;

		public boolean isDead = false;
		
		//Collision handling vars
		protected float edgeL = 0f, edgeR = 0f, edgeT = 0f, edgeB = 0f;
		protected float halfW = 0f, halfH = 0f;
		/**
		 * Set by setSize to the mean of the half extents and used only by checkRadialOverlap.
		 */
		protected float radius = 0f;
		
		public AABB() {
			
		}
		
		/**
		 * Subclasses call this after moving so the edges match the new centre.
		 */
		public void update() {
			calcEdges();
		}
		
		public void calcEdges() {
			edgeL = x - halfW;
			edgeR = x + halfW;
			edgeT = y - halfH;
			edgeB = y + halfH;
		}
		
		public void setSize(float w, float h) {
			halfW = w/2f;
			halfH = h/2f;
			// For example, 75 by 75 gives halves of 37.5 and radius 37.5, and 60 by 30 gives
			// halves of 30 and 15 and radius 22.5.
			radius = (halfW + halfH)/2f;
			calcEdges();
		}
		
		/**
		 * Tests for a separating gap on each axis using both objects' stored edges. Boxes that
		 * only touch count as overlapping because the comparisons are strict.
		 */
		public boolean checkOverlap(AABB other) {
			if (edgeR < other.edgeL) {
				return false;
			}
			if (edgeL > other.edgeR) {
				return false;
			}
			
			if (edgeB < other.edgeT) {
				return false;
			}
			if (edgeT > other.edgeB) {
				return false;
			}
			
			return true;
		}
		
		/**
		 * Treats both objects as circles. For example, centres 60 apart with radii 37.5 and 12.5
		 * give 60 > 50, so there is no hit.
		 */
		public boolean checkRadialOverlap(AABB other) {
			float dx = other.x - x;
			float dy = other.y - y;
			float dis = sqrt(dx * dx + dy * dy);
			
			if (dis <= other.radius + radius) {
				return true;
			}
			
			return false;
		}
	}
	//**************************************END AABB HANDLING***********************************************************************************
	
	//**************************************BEGIN CAMERA HANDLING********************************************************************************
	class Camera {
		float x, y;
		float tx, ty, distance;
		Player target;
		float dx, dy;
		PVector targetPos = new PVector();
		
		Camera(Player p) {
			target = p;
			
			targetPos.x = target.x;
			targetPos.y = target.y;
			tx = targetPos.x - width/2;
			ty = targetPos.y - height/2;
			
			// Starting at the target position keeps the view from sweeping in from the origin at
			// round start.
			x = tx;
			y = ty;
		}

		public void update() {
			tx = target.x - width/2;
			ty = target.y - height/2;
			
			dx = tx - x;
			dy = ty - y;
			distance = sqrt(dx * dx + dy * dy);
			
			// Closes a tenth of the remaining gap each frame, regardless of dt. For example, a 100
			// px gap leaves 90 after one frame and about 35 after ten.
			x += dx * 0.1f;
			y += dy * 0.1f;
		}
	}
	//**************************************END CAMERA HANDLING**********************************************************************************
	
	//**************************************BEGIN SCENE HANDLING*********************************************************************************
	public void switchToTitle() {
		// Only flags change here; player and camera are built by switchToPlay, which must run
		// before the play branch draws.
		playing = false;
		ending = false;
		onTitle = true;
	}
	
	public void switchToPlay() {
		onTitle = false;
		ending = false;
		
		// (450, 450) lies inside the nest box (400 to 550), so each round starts on the healing
		// spot.
		player = new Player(width/2, height/2);
		// Built after the player because the constructor reads the player's position.
		camera = new Camera(player);
		nest = new Nest();
		
		hud = new HUD();
		
		walls     = new ArrayList<Walls>();
		furniture = new ArrayList<Furniture>();
		cheeses   = new ArrayList<Cheese>();
		mice      = new ArrayList<EnemyMouse>();
		traps     = new ArrayList<MouseTrap>();
		pickups   = new ArrayList<PickUp>();
		heals     = new ArrayList<HealParticle>();
		
		//Enclosing walls
		Walls w1  = new Walls(-50, -10, 450, 2250); 
		Walls w2  = new Walls(-10, -50, 1500, 450);	
		Walls w3  = new Walls(700, 775, 2100, 50);
		Walls w4  = new Walls(350, 775, 200, 50);
		Walls w5  = new Walls(800, 400, 2000, 400);
		Walls w6  = new Walls(-10, 2240, 2800, 600);
		Walls w7  = new Walls(1500, 770, 150, 500);
		Walls w8  = new Walls(1500, 1870, 150, 500);
		Walls w9  = new Walls(2700, 300, 450, 2450);
		
		walls.add(w1);
		walls.add(w2);
		walls.add(w3);
		walls.add(w4);
		walls.add(w5);
		walls.add(w6);
		walls.add(w7);
		walls.add(w8);
		walls.add(w9);
		
		//Mouse Bedroom
		Furniture mouseHome = new Furniture(300, 390, 600, 410);
		
		furniture.add(mouseHome);
		
		//Living Room
		Furniture bookcase = new Furniture(450, 850, 400, 200, "Bookcase.png");
		Furniture cabinet  = new Furniture(1050, 850, 400, 400, "Cabinet.png");
		Furniture tvStand  = new Furniture(425, 1700, 250, 450, "TV.png");
		Furniture couch    = new Furniture (1000, 1500, 250, 650, "Couch.png");
		
		furniture.add(bookcase);
		furniture.add(cabinet);
		furniture.add(tvStand);
		furniture.add(couch);
		
		//Kitchen
		Walls fridge = new Walls(1675, 850, 400, 400, "Fridge.png");
		Walls counter = new Walls(2100, 825, 600, 400, "Counter.png");
		Furniture table = new Furniture(1850, 1700, 600, 300, "Table.png");
		
		Furniture chair1 = new Furniture(1940, 1500, 150, 150, "Chair1.png");
		Furniture chair2 = new Furniture(2210, 1500, 150, 150, "Chair1.png");
		Furniture chair3 = new Furniture(1940, 2050, 150, 150, "Chair2.png");
		Furniture chair4 = new Furniture(2210, 2050, 150, 150, "Chair2.png");
		
		walls.add(fridge);
		walls.add(counter);
		
		furniture.add(table);
		
		furniture.add(chair1);
		furniture.add(chair2);
		furniture.add(chair3);
		furniture.add(chair4);
		
		// Round counters reset here; highScore is left untouched.
		cheeseHeld     = 50;
		cheeseCounter  = 2f;
		pickupCounter  = 10f;

		playing = true;
	}
	
	public void switchToEnd() {
		onTitle = false;
		playing = false;
		
		lose.play();
		lose.rewind();

		ending = true;
	}
	//**************************************END SCENE HANDLING***********************************************************************************
	
	//**************************************BEGIN PLAYER IMPLEMENTATION**************************************************************************
	class Player extends AABB{
		/**
		 * Position at the end of last frame, which the wall pass restores on collision.
		 */
		float prevX = 0f, prevY = 0f;
		
		PImage img1, img2;
		
		float maxHealth = 100f;
		float currHealth = maxHealth;
		
		int level = 1;
		float currExp = 0;
		/**
		 * After each level-up this becomes level × 10.
		 */
		float maxExp = 10;
		
		/**
		 * In pixels per second. A speed pickup sets it to 350 for 5 s, and it is reset to 200 when
		 * speedTimer runs out.
		 */
		float speed = 200f;
		boolean speeding = false;
		float speedTimer;
		
		boolean isGhosting = false;
		float ghostTimer;
		
		boolean isTrapped  = false;
		float trapTimer;
		
		boolean onGracePeriod = false;
		float graceTimer;
		
		Player(float xPos, float yPos) {
			x = xPos;
			y = yPos;
			
			img1 = loadImage("Player.png");
			img2 = loadImage("Ghost Player.png");
			
			setSize(75f, 75f);
		}
		
		/**
		 * Velocity is rebuilt from keys every frame, and each held key moves one axis at full
		 * speed, so diagonals cover both axes at the full rate. While trapped, keys are ignored
		 * but every timer keeps counting down.
		 */
		public void update() {
			velocity.x = 0;
			velocity.y = 0;
			
			if (Keyboard.isDown(Keyboard.A) && isTrapped == false) {
				velocity.x = -speed;
				x += velocity.x * dt;
			}
			if (Keyboard.isDown(Keyboard.D) && isTrapped == false) {
				velocity.x = speed;
				x += velocity.x * dt;
			}
			if (Keyboard.isDown(Keyboard.W) && isTrapped == false) {
				velocity.y = -speed;
				y += velocity.y * dt;
			}
			if (Keyboard.isDown(Keyboard.S) && isTrapped == false) {
				velocity.y = speed;
				y += velocity.y * dt;
			}
			
			if (onGracePeriod) {
				graceTimer -= dt;
				if (graceTimer <= 0) {
					onGracePeriod = false;
				}
			}
			
			if (isTrapped == true) {
				trapTimer -= dt;
				if (trapTimer <= 0) {
					isTrapped = false;
				}
			}
			
			if (speeding) {
				speedTimer -= dt;
				if (speedTimer <= 0) {
					speeding = false;
					speed = 200f;
				}
			}
			
			if (isGhosting) {
				ghostTimer -= dt;
				if (ghostTimer <= 0) {
					isGhosting = false;
				}
			}
			
			super.update();
		}
		
		public void draw() {
			pushMatrix();
			translate(x, y);

			// Left unrotated while standing still. Moving right (heading 0) gives a rotation of
			// minus HALF_PI.
			if (velocity.x != 0 || velocity.y != 0) {
				rotate(velocity.heading() - HALF_PI);
			}
			
			// Grace draws at alpha 150, and isGhosting picks the sprite. The tint is reset to
			// opaque so later images are unaffected.
			if (onGracePeriod && isGhosting) {
				tint(255, 150);
				image(img2, -img2.width/2, -img2.height/2);
				tint(255, 255);
			} else if (onGracePeriod) {
				tint(255, 150);
				image(img1, -img1.width/2, -img1.height/2);
				tint(255, 255);
			} else if (isGhosting) {
				image(img2, -img2.width/2, -img2.height/2);
			} else {
				image(img1, -img1.width/2, -img1.height/2);
			}
			
			popMatrix();
		}
	}
	//**************************************END PLAYER IMPLEMENTATION****************************************************************************
	
	//**************************************BEGIN MOUSE IMPLEMENTATION***************************************************************************
	class EnemyMouse extends AABB {
		float prevX, prevY;
		PImage img;

		/**
		 * Per-axis bound. Wander velocity components are drawn from −180 to 180, and chase or
		 * cheese movement uses 180 along the chosen angle.
		 */
		int maxSpeed = 180;
		float directionCounter = 5f;
		
		float angleToPlayer;
		float distanceToPlayer;

		float angleToClosestCheese;
		/**
		 * Reset to 5000 before each fresh scan so the first cheese found becomes the nearest so
		 * far.
		 */
		float distanceToClosestCheese = 5000;
		Cheese cheeseTarget;
		
		boolean isTrapped = false;
		float trapTimer;
		
		//FINITE STATE MACHINE
		final int WANDER = 0;
		final int CHEESE = 1;
		final int CHASE  = 2;
		
		/**
		 * The three state blocks in update run in the order WANDER, CHASE, CHEESE. A switch made
		 * in an earlier block therefore runs the later block in the same frame.
		 */
		int currentState = WANDER;
		
		EnemyMouse(float xPos, float yPos) {
			x = xPos;
			y = yPos;
			
			velocity.x = random(-maxSpeed, maxSpeed);
			velocity.y = random(-maxSpeed, maxSpeed);
			
			img = loadImage("Enemy Mouse.png");
			
			setSize(75f, 75f);
		}
		
		public void update() {
			// Refreshed first so every state below uses this frame's player distance and angle.
			relateToPlayer();
			
			//WANDER MODE
			if (currentState == WANDER) {
				
				if (isTrapped == false) {
					x += velocity.x * dt;
					y += velocity.y * dt;
				}
				
				directionCounter -= dt;
				if (directionCounter <= 0) {
					velocity.x = random(-maxSpeed, maxSpeed);
					velocity.y = random(-maxSpeed, maxSpeed);
					directionCounter = random(4f, 6f);
				}
				
				// Within 250 px of a non-ghosting player, the mouse switches to chasing.
				if (distanceToPlayer <= 250 && !player.isGhosting) {
					currentState = CHASE;
				}
				
				// The bound is reset so this frame's nearest cheese wins. A cheese within 400 px
				// then overrides a chase set just above, and the CHEESE block returns to CHASE if
				// the player is close.
				distanceToClosestCheese = 5000;
				for (int i = 0; i < cheeses.size(); i++) {
					relateToCheese(cheeses.get(i));
				}
				
				if (distanceToClosestCheese <= 400) {
					currentState = CHEESE;
				}
			}
			
			//CHASE MODE
			if (currentState == CHASE) {
				// Moves at the full 180 px/s toward the player in any direction.
				velocity.x = maxSpeed * cos(angleToPlayer);
				velocity.y = maxSpeed * sin(angleToPlayer);
				
				if (isTrapped == false) {
					x += velocity.x * dt;
					y += velocity.y * dt;
				}
				
				// A ghosting player makes every chasing mouse go back to wandering.
				if (distanceToPlayer > 250 || player.isGhosting) {
					currentState = WANDER;
				}
			} 
			
			//CHEESE MODE
			if (currentState == CHEESE) {
				// The bound is not reset before this scan, so the target only changes to a cheese
				// nearer than the last recorded distance.
				for (int i = 0; i < cheeses.size(); i++) {
					relateToCheese(cheeses.get(i));
				}
				velocity.x = maxSpeed * cos(angleToClosestCheese);
				velocity.y = maxSpeed * sin(angleToClosestCheese);
				
				if (isTrapped == false) {
					x += velocity.x * dt;
					y += velocity.y * dt;
				}
				
				if (distanceToPlayer <= 250 && !player.isGhosting) {
					currentState = CHASE;
				}
				
				if (distanceToClosestCheese > 400) {
					currentState = WANDER;
				}
				
				// The main loop clears cheeseTarget when that cheese is removed, which sends the
				// mouse back to wandering.
				if (cheeseTarget == null) {
					distanceToClosestCheese = 5000;
					currentState = WANDER;
				}
				
				if (cheeseTarget != null) {
					// The mouse eats the cheese itself. Marking it dead lets the main cheese loop
					// remove it later this frame, and the player gets no food for it.
					if (checkRadialOverlap(cheeseTarget)) {
						distanceToClosestCheese = 5000;
						cheeseTarget.isDead = true;
						cheeseTarget = null;
						currentState = WANDER;
					}
				}
			}
			
			// The trap countdown runs in every state. While trapped, velocity is still set, so
			// facing changes, but position stays fixed.
			if (isTrapped == true) {
				trapTimer -= dt;
				if (trapTimer <= 0) {
					isTrapped = false;
				}
			}
			
			super.update();
		}
		
		public void draw() {
			pushMatrix();
			translate(x, y);

			rotate(velocity.heading() - HALF_PI);
			image(img, -img.width/2, -img.height/2);
			
			popMatrix();
		}
		
		public void relateToPlayer() {
			float dx = player.x - x;
			float dy = player.y - y;
			distanceToPlayer = sqrt(dx * dx + dy * dy);
			angleToPlayer = atan2(dy, dx);
		}
		
		/**
		 * Lowers the recorded minimum and takes the new target only for a cheese closer than the
		 * current bound; the caller chooses the starting bound.
		 */
		public void relateToCheese(Cheese c) {
			float dx = c.x - x;
			float dy = c.y - y;
			
			float distance = sqrt(dx * dx + dy * dy);
			
			if (distance < distanceToClosestCheese) {
				distanceToClosestCheese = distance;
				angleToClosestCheese = atan2(dy, dx);
				
				cheeseTarget = c;
			}
		}
	}
	//**************************************END MOUSE IMPLEMENTATION*****************************************************************************
	
	//**************************************BEGIN CHEESE IMPLEMENTATION**************************************************************************
	class Cheese extends AABB {
		int size, foodPoints;
		PImage img;
		
		Cheese(float xPos, float yPos) {
			x = xPos;
			y = yPos;
			
			img = loadImage("Cheese.png");
			
			// floor(random(0, 5)) gives 0 to 4. 0 or 1 makes a small cheese (2 in 5), 2 or 3 a
			// medium one (2 in 5), and 4 a large one (1 in 5).
			size = floor(random(0, 5));
			if (size <= 1) {
				// The image is resized to the hitbox size so drawing at the box's top-left corner
				// lines them up.
				img.resize(25, 25);
				super.setSize(25, 25);
				foodPoints = 1;
			} else if (size <= 3) {
				img.resize(35, 35);
				super.setSize(35, 35);
				foodPoints = 3;
			} else {
				img.resize(45, 45);
				super.setSize(45, 45);
				foodPoints = 5;
			}
		}
		
		public void update() {
			super.update();
		}
		
		public void draw() {
			image(img, x - halfW, y - halfH);
		}
	}
	//**************************************END CHEESE IMPLEMENTATION****************************************************************************
	
	//**************************************BEGIN WALLS/FURNITURE IMPLEMENTATION*****************************************************************
	class Walls extends AABB {
		PImage img;
		
		Walls(float xPos, float yPos, float w, float h) {
			super();
			// Arguments give the top-left corner; the centre is stored as AABB expects.
			x = xPos + w/2f;
			y = yPos + h/2f;
			setSize(w, h);
		}
		
		Walls(float xPos, float yPos, float w, float h, String file) {
			super();
			x = xPos + w/2f;
			y = yPos + h/2f;
			img = loadImage(file);
			// Resized to the exact box so the picture fills the collision area.
			img.resize((int) w, (int) h);
			setSize(w, h);
		}

		public void update() {
			super.update();
		}
		
		/**
		 * Walls without an image draw as solid black boxes spanning their edges.
		 */
		public void draw() {
			if (img != null) {
				image(img, x - halfW, y - halfH);
			} else {
				fill(0);
				rect(edgeL, edgeT, edgeR - edgeL, edgeB - edgeT);
			}
		}
	}
	
	class Furniture extends AABB {
		float alpha = 255;
		PImage img;
		
		Furniture(float xPos, float yPos, float w, float h) {
			super();
			x = xPos + w/2f;
			y = yPos + h/2f;
			setSize(w, h);
		}
		
		Furniture(float xPos, float yPos, float w, float h, String file) {
			super();
			x = xPos + w/2f;
			y = yPos + h/2f;
			img = loadImage(file);
			img.resize((int) w, (int) h);
			setSize(w, h);
		}
		
		public void update() {
			// Uses the player's edges from this frame, since the player updates first. Alpha drops
			// to 130 on overlap so the player shows through the furniture drawn above it.
			if (checkOverlap(player)) {
				alpha = 130;
			} else {
				alpha = 255;
			}
		}
		
		public void draw() {
			if (img != null) {
				// Tint is restored to opaque so images drawn afterwards are unaffected.
				tint(255, alpha);
				image(img, x - halfW, y - halfH);
				tint(255, 255);
			} else {
				fill(0, alpha);
				rect(edgeL, edgeT, edgeR - edgeL, edgeB - edgeT);
			}
		}
	}
	//**************************************END WALLS/FURNITURE IMPLEMENTATION*******************************************************************
	
	//**************************************BEGIN NEST IMPLEMENTATION****************************************************************************
	class Nest extends AABB {
		/**
		 * Seconds to the next particle. It counts down only while the player overlaps the nest, so
		 * a particle appears on the first frame there.
		 */
		float particleSpawn = 0f;
		
		PImage img;
		
		Nest() {
			// A centre of (475, 475) with size 150 gives the box 400 to 550 on both axes.
			x = 475f;
			y = 475f;
			
			img = loadImage("Nest.png");
			
			setSize(150f, 150f);
		}
		
		public void update() {
			if (this.checkOverlap(player)) {
				particleSpawn -= dt;
				// Heals 1 health per second, and only while food is above 0 and health is between
				// 0 and max. For example, 90 health reaches 100 after about 10 s on the nest.
				if (cheeseHeld > 0 && player.currHealth > 0 && player.currHealth < player.maxHealth) {
					player.currHealth += dt;
					if (player.currHealth >= player.maxHealth) {
						player.currHealth = player.maxHealth;
					}
					// One green particle every 0.2 s while healing.
					if (particleSpawn <= 0) {
						HealParticle h = new HealParticle(true);
						heals.add(h);
						particleSpawn = 0.2f;
					}
				} else {
					// When healing is blocked, such as at full health or with no food, red
					// particles appear at the same rate.
					if (particleSpawn <= 0) {
						HealParticle h = new HealParticle(false);
						heals.add(h);
						particleSpawn = 0.2f;
					}
				}
			}
			super.update();
		}
		
		public void draw() {
			image(img, x - halfW, y - halfH);
		}
	}
	//**************************************END NEST IMPLEMENTATION******************************************************************************
	
	//**************************************BEGIN HUD IMPLEMENTATION*****************************************************************************
	class HealParticle {
		float x, y; 
		float velX, velY;
		float alpha = 255f;
		
		float size;
		
		boolean isHealing;
		boolean isDead = false;
		
		HealParticle(boolean heal) {
			// Particles appear within the nest square and drift upward at 30 to 80 px/s with some
			// sideways spread.
			x = random(410, 540);
			y = random(410, 540);
			
			size = random(20, 30);
			
			velX = random(-30, 30);
			velY = random(-80, -30);
			
			isHealing = heal;
		}
		
		public void update() {
			// Alpha falls 100 per second, so each particle lasts about 2.55 s from 255.
			alpha -= 100f * dt;
			if (alpha <= 0) {
				isDead = true;
			}
			
			x += velX * dt;
			y += velY * dt;
		}
		
		public void draw() {
			if (isHealing) {
				fill(0, 255, 0, alpha);
			} else {
				fill(255, 0, 0, alpha);
			}
			textSize(size);
			text("+", x, y);
		}
	}
	
	/**
	 * Holds pending damage and experience pools that other code adds to, pays them into the player
	 * over several frames, and draws the screen-space bars for food, health, experience and level.
	 */
	class HUD {
		//Hunger
		float hungerX, hungerY, hungerW, hungerH;
		PImage cheeseImg;
		
		//Health
		float healthX, healthY, healthW, healthH;
		float healthSize;
		/**
		 * Health still to be taken; hits add to it and update drains it.
		 */
		float damagePool;
		
		//Experience
		float expX, expY, expW, expH;
		float expSize;
		/**
		 * Experience still to be granted; each collected cheese adds 1.
		 */
		float expPool;
		
		//Level
		float levelX, levelY, levelW, levelH;
		
		HUD() {
			hungerX = width - 200;
			hungerY = 25;
			hungerW = 100;
			hungerH = 50;
			
			healthX = (width/2) - 100;
			healthY = 30;
			healthW = 200;
			healthH = 20;
			healthSize = 0f;
			damagePool = 0f;

			expX = (width/2) - 75;
			expY = 54;
			expW = 150;
			expH = 15;
			expSize = 0f;
			expPool = 0f;
			
			levelX = 100;
			levelY = 25;
			levelW = 100;
			levelH = 50;
			
			cheeseImg = loadImage("Cheese.png");
			cheeseImg.resize(25, 25);
		}
		
		public void update() {
			// Computed before this frame's damage is applied, so the bar trails by a frame. For
			// example, 50 of 100 health gives a 100 px bar out of 200.
			healthSize = map(player.currHealth, 0, player.maxHealth, 0, healthW);
			
			if (cheeseHeld <= 0) {
				// With no food, health drains by 1 per second.
				player.currHealth -= dt;
			}
			
			// Damage is paid at 10 times the pool per second while the pool shrinks by the same
			// amount, so the total taken approaches the pool. For example, a pool of 5 with dt
			// 0.016 removes 0.8 health and leaves 4.2.
			player.currHealth -= damagePool * dt * 10;
			
			// Health below 0.5 rounds to 0 and is set to 0, which makes draw switch to the end
			// screen.
			if (round(player.currHealth) <= 0) {
				player.currHealth = 0;
			}
			
			if (damagePool >= 0) {
				damagePool -= damagePool * dt * 10f;
			}
			
			// Keeps the pool from going negative when dt × 10 exceeds 1. For example, a 0.2 s
			// frame would otherwise turn 5 into −5.
			if (damagePool <= 0) {
				damagePool = 0;
			}

			expSize = map(player.currExp, 0, player.maxExp, 0, expW);
			
			// Uses the same payout scheme as damage, so one cheese adds close to 1 experience over
			// a few frames.
			player.currExp += expPool * dt * 10f;
			
			if (expPool >= 0) {
				expPool -= expPool * dt * 10f;
			}
			
			if (expPool <= 0) {
				expPool = 0;
			}
			
			// Compares rounded experience, so 9.6 counts as 10 at a maxExp of 10. A level-up
			// discards leftover pool, and level 2 then needs 20.
			if (round(player.currExp) >= player.maxExp) {
				player.level++;
				player.currExp = 0;
				expPool = 0;
				
				player.maxExp = player.level * 10;
				
				levelup.play();
				levelup.rewind();
			}
		}
		
		/**
		 * Drawn after popMatrix, so these positions are screen pixels unaffected by the camera.
		 */
		public void draw() {
			//Hunger
			stroke(0);
			fill(255);
			rect(hungerX - 1f, hungerY - 1f, hungerW + 2f, hungerH + 2f);
			stroke(255);
			fill(125);
			rect(hungerX, hungerY, hungerW, hungerH);

			stroke(0);
			image(cheeseImg, hungerX + 9f, hungerY + 13f);
			
			fill(0);
			textAlign(LEFT, CENTER);
			textSize(30);
			text(cheeseHeld, hungerX + 40f, hungerY + hungerH/2f - 4f);

			//Health
			stroke(0);
			fill(125);
			rect(healthX - 2f, healthY - 2f, healthW + 3f, healthH + 3f);
			stroke(255);
			rect(healthX - 1f, healthY - 1f, healthW + 1f, healthH + 1f);
			
			noStroke();
			fill(255, 0, 0);
			rect(healthX, healthY, healthSize, healthH);
			
			stroke(0);
			fill(0);
			textSize(15);
			textAlign(CENTER, CENTER);
			// Health and max are floored for display, so 99.7 shows as 99.
			text(floor(player.currHealth) + " / " + floor(player.maxHealth), healthX + healthW/2f, healthY + healthH/2f - 2f);
		
			//Experience
			stroke(0);
			fill(125);
			rect(expX - 2f, expY - 2f, expW + 3f, expH + 3f);
			stroke(255);
			rect(expX - 1f, expY - 1f, expW + 1f, expH + 1f);
			
			noStroke();
			fill(0, 230, 0);
			rect(expX, expY, expSize, expH);
			
			stroke(0);
			fill(0);
			textSize(13);
			textAlign(CENTER, CENTER);
			text(round(player.currExp) + " / " + floor(player.maxExp), expX + expW/2f, expY + expH/2f - 2f);
		
			//Level
			stroke(0);
			fill(255);
			rect(levelX - 1f, levelY - 1f, levelW + 2f, levelH + 2f);
			stroke(255);
			fill(125);
			rect(levelX, levelY, levelW, levelH);

			stroke(0);
			fill(0);
			textAlign(LEFT, CENTER);
			textSize(30);
			text("Lv. " + player.level, levelX + 5f, levelY + levelH/2f - 4f);
		}
	}
	//**************************************END HUD IMPLEMENTATION*******************************************************************************
	
	//**************************************BEGIN MOUSE TRAP IMPLEMENTATION**********************************************************************
	class MouseTrap extends AABB {
		/**
		 * The image footprint. The hitbox is 20 smaller in each dimension, giving 60 by 30.
		 */
		float w = 80, h = 50;
		boolean used = false;
		/**
		 * Seconds a used trap remains before it is marked dead.
		 */
		float timer = 5f;
		
		PImage img1, img2;
		
		MouseTrap(float xPos, float yPos) {
			x = xPos;
			y = yPos;
			
			img1 = loadImage("Trap.png");
			img2 = loadImage("Used Trap.png");
			
			setSize(w - 20, h - 20);
		}
		
		public void update() {
			if (used == true) {
				timer -= dt;
				if (timer <= 0) {
					isDead = true;
				}
			}
			super.update();
		}
		
		public void draw() {
			if (used == true) {
				// Drawn 10 px up and left of the hitbox corner so the 80 by 50 footprint is
				// centred on the 60 by 30 box.
				image(img2, x - halfW - 10, y - halfH - 10);
			} else {
				image(img1, x - halfW - 10, y - halfH - 10);
			}
		}
	}
	//**************************************END MOUSE TRAP IMPLEMENTATION************************************************************************
	
	//**************************************BEGIN PICKUP IMPLEMENTATION**************************************************************************
	class PickUp extends AABB {
		int type;
		float alpha = 255;
		/**
		 * After 15 s the pickup starts fading, and it is marked dead once alpha reaches 0, about
		 * 2.55 s later.
		 */
		float lifeTimer = 15f;
		
		PImage img;

		PickUp(float xPos, float yPos) {
			x = xPos;
			y = yPos;
			
			// Type 0 (speed) and type 1 (ghost) are equally likely.
			type = floor(random(0, 2));
			
			if (type == 0) {
				img = loadImage("Speed Up.png");
			}
			if (type == 1) {
				img = loadImage("Ghost.png");
			}

			img.resize(30, 30);
			setSize(30f, 30f);
		}
		
		public void update() {
			
			if (checkRadialOverlap(player)) {
				if (type == 0) {
					// Speed rises to 350 for 5 s, and another speed pickup restarts the 5 s timer.
					player.speed = 350f;
					player.speeding = true;
					player.speedTimer = 5f;
				}
				if (type == 1) {
					// For 5 s, mice will not start or continue chasing.
					player.isGhosting = true;
					player.ghostTimer = 5f;
				}
			}
			
			lifeTimer -= dt;
			if (lifeTimer <= 0) {
				alpha -= 100f * dt;
				if (alpha <= 0) {
					isDead = true;
				}
			}
			super.update();
		}
		
		public void draw() {
			// Tint follows alpha for the fade and is reset to opaque afterwards.
			tint(255, alpha);
			image(img, x - halfW, y - halfH);
			tint(255, 255);
		}
	}
	//**************************************END PICKUP IMPLEMENTATION****************************************************************************
}
