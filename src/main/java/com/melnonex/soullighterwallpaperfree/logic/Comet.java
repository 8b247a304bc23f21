/*
 * Models one comet on a curving path: reset launches it, update moves it by delta seconds and
 * clears active once it leaves the world plus a margin.
 */
package com.melnonex.soullighterwallpaperfree.logic;

public class Comet {
	MainController controller;
	float angle_speed, size, speed, x, y, direction;
	boolean active;
	int count;

	public Comet(MainController controller){
		this.controller = controller;
		active = false;
		count = 0;
	}
	
	public void reset(float x, float y, float direction){
		this.x = x;
		this.y = y;
		this.direction = direction;
		angle_speed = -10 + this.controller.randomizer.nextInt(20);
		angle_speed *= this.controller.world_scale;
		// Size runs from 0.20 to 0.59 and scales speed, so size 0.3 with base 1200 gives 360 units
		// per second before world scaling; turning is -10 to 9 degrees per second.
		size = 20 + this.controller.randomizer.nextInt(40);
		size /= 100;
		speed = 1050 + this.controller.randomizer.nextInt(550);
		speed *= this.size;
		speed *= this.controller.world_scale;
		this.active = true;
		}

	public void update(float delta){
		this.direction += this.angle_speed*delta;
		if (this.direction >= 360) this.direction -= 360;
		if (this.direction < 0) this.direction += 360;
		this.x += this.speed * Math.cos(Math.toRadians(this.direction)) * delta;
		this.y += this.speed * Math.sin(Math.toRadians(this.direction)) * delta;
		if (this.x < -80 || this.x > this.controller.world_width+100 ||
			this.y < -80 || this.y > this.controller.world_height+100 )
			this.active = false;
		count += 1;
		}
}
