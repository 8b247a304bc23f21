/*
 * Moves one light through the world that hunts souls of its own size class from the controller's
 * shared lists, trailing a fixed-length history of its past positions. The constructor derives
 * speeds, turn rates and trail length from size, speed_multiplyer and world_scale; then stepEvent
 * runs once per frame to steer, move, shift the trail and pick up souls. Souls are claimed through
 * their parent field so two lighters don't chase the same one. Each pickup starts a wave sweeping
 * along the trail, and the wave after the last soul turns the lighter into a comet that burns its
 * trail into flare effects and leaves the screen, after which the controller removes it.
 */
package com.melnonex.soullighterwallpaperfree.logic;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.util.ArrayList;

public class Lighter{
	private MainController controller;
	/**
	 * wave_* drive the sweep along the trail after a pickup, comet_stage runs 0 then 1 then 2, and
	 * segment_start and segment_end walk along the trail once per step.
	 */
	public int length, wave_speed, wave_index, wave_width, comet_stage, segment_width, segment_start, segment_end, souls_collected, max_souls_collected, current_index, size, wave_count, wave_count_max;
	/**
	 * Both are in degrees; stepEvent keeps them in [0, 360) and turns direction toward
	 * req_direction.
	 */
	public double direction, req_direction;
	public boolean destroy_func_started, is_waved, multiple_rotation, final_wave;
	private int destroy_count_default, destroy_count_current, ticks_without_target;
	/**
	 * rotation_index selects the turn-speed phase in stepEvent (0, then alternating 1 and 2);
	 * destroy_func_sign is the spin direction, -1 or 1.
	 */
	private int rotation_index, rotation_speed_min, rotation_speed_max, rotation_speed_extremal, rotation_speed_cur, logic_timer, logic_timer_current, destroy_func_sign;
	public float x_transform, y_transform, origin_x, origin_y, acceleration, breaking, speed, max_speed, starting_speed, rotation_time, speed_multiplyer;
	public ArrayList<Point> points;
	public Point object_point;
	public Soul target;

	public Lighter(float x, float y, int par_size, MainController controller){
		this.controller = controller;
		speed_multiplyer = 0.8f;
		// With speed_multiplyer 0.8 this gives ceil(62.5) = 63 trail points.
		length = (int) Math.ceil(50*(1/speed_multiplyer));
		current_index = 0;
		// Turn speeds work out to 60, 32 and 96 at a multiplier of 0.8.
		rotation_speed_max = (int) Math.floor(75*speed_multiplyer);
		rotation_speed_min = (int) Math.floor(40*speed_multiplyer);
		rotation_speed_extremal = (int) Math.floor(120*speed_multiplyer);
		rotation_time = 0;
		rotation_index = 0;
		logic_timer = 50;
		logic_timer_current = logic_timer;
		destroy_count_current = 0;
		destroy_count_default = 300;
		destroy_func_started = false;
		size = par_size;
		// Between 7 and 13 souls are collected before the final wave.
		max_souls_collected = this.controller.randomizer.nextInt(7) + 7;
		souls_collected = 0;
		ticks_without_target = 0;
		is_waved = false;
		final_wave = false;
		wave_count_max = 40;
		wave_count = -1;
		comet_stage = 0;
		segment_width = 17;
		segment_start = segment_width;
		segment_end = 0;
		points = new ArrayList<Point>();
		// Every trail point starts on the spawn position, so the trail grows out from it as the
		// head moves.
		for (int i=0; i<length; i++){
			Point new_point = new Point(x, y);
			points.add(new_point);
			}
		object_point = new Point(x, y);
		direction = this.controller.randomizer.nextInt(360);
		// Sizes 0 to 2 set scale and base speed; any other value leaves them at zero.
		switch (par_size){
			case 0:
				x_transform = 0.25f;
				y_transform = 0.25f;
				starting_speed = 23*speed_multiplyer;
				break;
			case 1:
				x_transform = 0.4f;
				y_transform = 0.4f;
				starting_speed = 28*speed_multiplyer;
				break;
			case 2:
				x_transform = 0.55f;
				y_transform = 0.55f;
				starting_speed = 34*speed_multiplyer;
				break;
			}
		x_transform *= this.controller.world_scale;
		y_transform *= this.controller.world_scale;
		starting_speed *= this.controller.world_scale;
		// For size 0 at world_scale 1 this is 23 * 0.8 / 15, about 1.23 units per step.
		starting_speed /= 15f;
		// Half of 64 scaled by the transform, for example 8 for size 0 at world_scale 1.
		origin_x = 64*x_transform/2;
		origin_y = 64*y_transform/2;
		max_speed = starting_speed;
		acceleration = 0.3f * x_transform * speed_multiplyer;
		breaking = starting_speed/300 * speed_multiplyer;
		this.resetRotationSpeed();
		// recalcSpeed needs max_speed above zero, since it becomes the bound of nextInt.
		this.recalcSpeed();
		this.findTarget();
		}

	/**
	 * Picks the nearest soul that is unclaimed or already claimed by this lighter; with none found
	 * it heads for a random point, and the chance of starting self-destruction grows by 2% per
	 * consecutive failed search, starting at 0%.
	 */
	public void findTarget(){
		if (this.souls_collected < max_souls_collected){
			double dist;
			double last_distance = -1;
			Soul soul = null;
			ArrayList<Soul> arr = controller.souls_lists.get(size);
			for(int i=0; i<arr.size(); i++){
				Soul current_soul = arr.get(i);
				if (current_soul.parent == null || current_soul.parent == this){
					dist = pointDistance(object_point.x, object_point.y, current_soul.x, current_soul.y);
					if (dist < last_distance || last_distance == -1){
						soul = current_soul;
						last_distance = dist;
						}
					}
				}
			if (soul == null){
				target = null;
				this.calcNewRandomDirection();
				int chance  = this.controller.randomizer.nextInt(100);
				if (chance < ticks_without_target*2){
					this.initiateDestroy();
					}
				ticks_without_target += 1;
				}
			else{
				// Releases the old claim when switching to a closer soul so other lighters can
				// take it.
				if (target != null && target != soul){
					target.parent = null;
					}
				soul.parent = this;
				target = soul;
				ticks_without_target = 0;
				}
			}
		}
	
	private double pointDistance(float x, float y, float x2, float y2){
		return Math.abs(Math.sqrt((x2-x)*(x2-x) + (y2-y)*(y2-y)));
		}

	private void resetRotationSpeed(){
		rotation_time = 0;
		rotation_index = 0;
		this.recalcRotationSpeed();
		}

	/**
	 * Order matters: steering first, then the move and trail shift, then pickup, wave and comet
	 * handling, which may shrink points before the segment indices wrap against it.
	 */
	public void stepEvent(float delta){
		if (!destroy_func_started && comet_stage != 2){
			if (this.souls_collected < this.max_souls_collected){
				logic_timer_current -= 1;
				if (logic_timer_current <= 0){
					this.callLogic(true);
					// The next logic call comes 20 to 69 steps later.
					logic_timer_current = this.controller.randomizer.nextInt(logic_timer) + 20;
					}
				}
			if (target != null){
				// atan2 gives -180 to 180 degrees; the single add or subtract below is enough to
				// bring it into [0, 360).
				req_direction = Math.toDegrees(Math.atan2(target.y-this.object_point.y, target.x-this.object_point.x));
				}
			if (direction >= 360) direction -= 360;
			if (direction < 0) direction += 360;
			if (req_direction >= 360) req_direction -= 360;
			if (req_direction < 0) req_direction += 360;
			// Turn towards req_direction along the shorter arc
			if (direction != req_direction){
				// A difference over 180 means the short arc crosses 0; for example direction 350
				// and req_direction 10 give 340, so direction grows through 360, and it snaps once
				// the remaining 20 degrees are smaller than one step.
				double cur_rot_angle, directions_difference = Math.abs(req_direction-direction);
				// A turn speed of 45 moves 1.5 degrees per step.
				cur_rot_angle = rotation_speed_cur / 30.0;
					if (directions_difference > 180){
						if (direction > req_direction){
							if (cur_rot_angle > 360-directions_difference){
								direction = req_direction;
								this.resetRotationSpeed();
								}
							else{
								direction += cur_rot_angle;
								// Turning is only timed while chasing a target, so circling a soul
								// without reaching it escalates the phases below.
								if (target != null) rotation_time += cur_rot_angle;
								}
							}
							else{
								if (cur_rot_angle > 360-directions_difference){
									direction = req_direction;
									this.resetRotationSpeed();
									}
								else{
									direction -= cur_rot_angle;
									if (target != null) rotation_time += cur_rot_angle;
									}
								}
						}
					else{
						if (direction > req_direction){
							if (cur_rot_angle > directions_difference){
								direction = req_direction;
								this.resetRotationSpeed();
								}
							else{
								direction -= cur_rot_angle;
								if (target != null) rotation_time += cur_rot_angle;
								}
							}
							else{
							if (cur_rot_angle > directions_difference){
								direction = req_direction;
								this.resetRotationSpeed();
								}
							else{
								direction += cur_rot_angle;
								if (target != null) rotation_time += cur_rot_angle;
								}
							}
						}
				}

			// About 150 degrees of turning without reaching req_direction moves to the next phase;
			// phase 0 switches to the fastest turn, then 1 and 2 alternate between a random turn
			// with double speed and the fastest turn at starting speed.
			if (rotation_time >= 120*(1/speed_multiplyer)){
				switch (rotation_index){
					case 0:
						rotation_speed_cur = rotation_speed_extremal;
						rotation_index += 1;
						rotation_time = 0;
						break;
					case 1:
						this.recalcRotationSpeed();
						speed = max_speed*2;
						rotation_time = 0;
						rotation_index += 1;
						break;
					case 2:
						speed = starting_speed;
						rotation_speed_cur = rotation_speed_extremal;
						rotation_index -= 1;
						rotation_time = 0;
						break;
					}
				}
			}
		else if (destroy_func_started){
			// Spins faster by 2 per step and brakes by breaking each step until the 300-step
			// counter runs out and speed is at most 0.3.
			if (speed > 0.3f || destroy_count_current > 0){
				double cur_rot_angle = rotation_speed_cur*delta;
				direction += destroy_func_sign*cur_rot_angle;
					rotation_speed_cur += 2;
					speed -= breaking;
					destroy_count_current -= 1;
				}
			else
				this.controller.destroyLighter(this);
			}
		if (direction >= 360) direction -= 360;
		if (direction < 0) direction += 360;
		object_point.x += speed * Math.cos(Math.toRadians(direction));
		object_point.y += speed * Math.sin(Math.toRadians(direction));
		// Shifting from the tail toward the head makes each point take its predecessor's old
		// position before the head is overwritten.
		for (int i=length-1; i>0; i-- ){
			points.get(i).x = points.get(i-1).x;
			points.get(i).y = points.get(i-1).y;
			}
		if (length > 0){
			points.get(0).x = object_point.x;
			points.get(0).y = object_point.y;
			}
		// Lighters farther than two world widths from the centre are removed.
		if (this.pointDistance(object_point.x, object_point.y, this.controller.world_width/2, this.controller.world_height/2) > this.controller.world_width*2)
			this.controller.destroyLighter(this);

		// Caught when within 5 world units (scaled) of the target.
		if (this.souls_collected < this.max_souls_collected && this.target != null && this.pointDistance(this.object_point.x, this.object_point.y, this.target.x, this.target.y) < (5*controller.world_scale)){
			this.controller.destroySoul(target);
			target = null;
			this.souls_collected += 1;
			this.findTarget();
			if (this.souls_collected >= this.max_souls_collected)
				this.calcNewRandomDirection();
			else
				this.findTarget();
			// The wave starts 40 steps after each pickup.
			this.wave_count = wave_count_max;
			}
		
		if (wave_count > 0)
			wave_count -= 1;
		else if (wave_count == 0){
			wave_count = -1;
			is_waved = true;
			wave_index = length - 1;
			wave_speed = 2;
			// The wave covers the collected fraction of the trail; 5 of 10 souls with 63 points
			// gives ceil(31.5) = 32.
			wave_width = (int) Math.ceil(((double)souls_collected / max_souls_collected)*length);
			if (souls_collected == max_souls_collected)
				final_wave = true;
			}
			
		if (is_waved)
		switch (comet_stage){
			case 0:
				// The wave index runs from the tail down by 2 per step until the whole wave width
				// has passed the head; the final wave instead stops at the head and starts the
				// comet.
				if (wave_index >= wave_width*(-1)){
					wave_index -= wave_speed;
					if (final_wave && wave_index <= 0){
						wave_index = 0;
						comet_stage = 1;
						}
					}
				else
					is_waved  = false;
				break;
			case 1:
				if (points.size() > 0){
					// Removing at i keeps i fixed while the list shrinks, so with 63 points i is
					// 61 and two tail points are removed before size equals i.
					int i = Math.max(points.size()-wave_speed, 0);
					while (i < points.size()){
						ParticleEffect newEffect = controller.poolFlare.obtain();
						newEffect.scaleEffect(this.x_transform);
						newEffect.setPosition(points.get(i).x, points.get(i).y);
						ParticleEmitter pe = newEffect.getEmitters().first();
						pe.getTint().setColors(new float[]{0,0.25f,1});
						this.controller.effects.add(newEffect);
						newEffect.start();
						points.remove(i);
						// length follows the shrinking list so the trail shift above stays in
						// range.
						length = points.size();
						}
					}
				else{
					comet_stage = 2;
					// Once the trail is gone the speed is multiplied by 2.4 and turning stops by
					// making req_direction equal the heading.
					speed *= wave_speed*1.2f;
					rotation_speed_cur = 0;
					req_direction = direction;
					}
				break;
			case 2:
				// Stage 2 skips the steering block, so the comet flies straight and keeps
				// accelerating until it leaves the bounds and is removed.
				speed += (this.x_transform*controller.world_scale/2);
				if (object_point.x > -64 && object_point.x < controller.world_width+64 &&
					object_point.y > -64 && object_point.y < controller.world_height){
						ParticleEffect newEffect = controller.poolFlare.obtain();
						newEffect.scaleEffect(this.x_transform);
						newEffect.setPosition(this.object_point.x, this.object_point.y);
						ParticleEmitter pe = newEffect.getEmitters().first();
						pe.getTint().setColors(new float[]{0,0.45f,1});
						this.controller.effects.add(newEffect);
						newEffect.start();
						}
				else
					this.controller.destroyLighter(this);
				break;
			}
			
		segment_start += 1;
		segment_end += 1;
		// The two indices wrap independently once they pass the trail size.
		if (segment_start > points.size()) segment_start = 0;
		if (segment_end > points.size()) segment_end = 0;
		}

	/**
	 * Each call has a 15% chance to reroll speed, a 10% chance to reroll a turn speed below the
	 * fastest one, and a 15% chance to retarget, or 30% with no target.
	 */
	private void callLogic(boolean full){
		int chance = this.controller.randomizer.nextInt(100);
		if (chance < 15) this.recalcSpeed();
		if (this.rotation_speed_cur < this.rotation_speed_extremal && this.controller.randomizer.nextInt(100) < 10) this.recalcRotationSpeed();
			chance = this.controller.randomizer.nextInt(100);
		if (this.target != null && chance < 15 || this.target == null && chance < 30) this.findTarget();
		}

	private void recalcSpeed(){
		// The speed lands between starting_speed and starting_speed plus max_speed in steps of
		// 0.01; a max_speed of 1.5 gives a bound of 150.
		int t_speed = (int) Math.ceil(this.max_speed*100);
		this.speed = this.starting_speed + (this.controller.randomizer.nextInt(t_speed))/100f;
		}

	private void recalcRotationSpeed(){
		// Gives 32 to 59 with the constructor values, since nextInt excludes its bound.
		this.rotation_speed_cur = this.rotation_speed_min + this.controller.randomizer.nextInt(this.rotation_speed_max-this.rotation_speed_min);
		}

	private void calcNewRandomDirection(){
		// The point lies inside the inner 80% of the world; a width of 1000 gives x from 100 to
		// 899.
		int random_room_point_x = this.controller.world_width/10 + (this.controller.randomizer.nextInt((int)Math.ceil(this.controller.world_width - this.controller.world_width/5)));
		int random_room_point_y = this.controller.world_height/10 + (this.controller.randomizer.nextInt((int)Math.ceil(this.controller.world_height - this.controller.world_height/5)));
		this.req_direction = Math.toDegrees(Math.atan2(random_room_point_y-object_point.y, random_room_point_x-object_point.x));
		}

	/**
	 * Runs only once; the spin side is a coin flip.
	 */
	private void initiateDestroy(){
		if (!this.destroy_func_started){
			this.destroy_func_started = true;
			this.destroy_count_current = this.destroy_count_default;
			int chance = this.controller.randomizer.nextInt(2);
			if (chance == 0)
				this.destroy_func_sign = -1;
				else
				this.destroy_func_sign = 1;
			}
		}
}
