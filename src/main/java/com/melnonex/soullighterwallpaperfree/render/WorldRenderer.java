package com.melnonex.soullighterwallpaperfree.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.melnonex.soullighterwallpaperfree.logic.Lighter;
import com.melnonex.soullighterwallpaperfree.logic.MainController;
import com.melnonex.soullighterwallpaperfree.logic.Point;
import com.melnonex.soullighterwallpaperfree.logic.Soul;

import java.util.ArrayList;

public class WorldRenderer implements Screen {
	
	//variables for drawling all images on screen
	private SpriteBatch batch = new SpriteBatch();
	private SpriteBatch batch2;
	private ArrayList<Texture> backrounds = new ArrayList<Texture>();
	private Texture lighter_texture = new Texture("lighter_part.png");
	private Texture soul_texture = new Texture("particle.png");
	private int current_bg_index;
	private int prev_bg_index;
	//sizes variables
	private double screen_width;
	private double screen_height;
	private float bg_alpha;
	// main controller class for all simulations
	private MainController controller;
	ShapeRenderer shapeDebugger;
	
	//count of vertical and horizontal tiles
	private int v_times;
	private int h_times;
	private float bg_offset;
	private float bg_speed;
	private int bg_change_count_max;
	private int bg_change_count;
	
	//when creating a renderer class
	public WorldRenderer(){
		//first get all backrounds in the game assets folder
		//don't forget to name them correctly (e.g. background[index]_0.png)
		for(int i=0; i <= 7; i++){
			// Loads background0_0.png through background7_0.png, eight textures in all.
			backrounds.add(new Texture("background"+String.valueOf(i)+"_0.png"));
		}
		// "-1" means no background has been chosen yet
		current_bg_index = -1;
		prev_bg_index = -1;
		//initalizing screen sizes in pixels
		screen_width = Gdx.graphics.getWidth();
		screen_height = Gdx.graphics.getHeight();
		//creating controller for all simulation (souls and wisps)
		controller = new MainController((int)screen_width, (int)screen_height);
		//creating renderer for shapes for debugging
		shapeDebugger = new ShapeRenderer();
		shapeDebugger.setAutoShapeType(true);
		// choose first background
		findNewBGIndex();
		//need more backrounds than appears on the screen (just for top or right part)
		v_times = (int)Math.ceil(screen_width/backrounds.get(current_bg_index).getWidth()) + 1;
		// The spare column on v_times covers the strip uncovered while the tiles scroll left. For
		// example, width 1080 and tile 512 give ceil(2.11)+1 = 4 columns. Rows need no spare
		// because scrolling is only along x. Both counts read current_bg_index, so findNewBGIndex
		// must run first: -1 would throw.
		h_times = (int)Math.ceil(screen_height/backrounds.get(current_bg_index).getHeight());
		bg_offset = 0;
		bg_speed = 4f * controller.world_scale;
		bg_change_count_max = 180;
		bg_change_count = bg_change_count_max;
	}
	// when resizing refilling the parameters (need for scaling)
	private void refillParameters(){
		batch.dispose();
		batch = new SpriteBatch();
		screen_width = Gdx.graphics.getWidth();
		screen_height = Gdx.graphics.getHeight();
		controller.world_width = ((int)screen_width);
		controller.world_height = ((int)screen_height);
		v_times = (int)Math.ceil(screen_width/backrounds.get(current_bg_index).getWidth()) + 1;
		h_times = (int)Math.ceil(screen_height/backrounds.get(current_bg_index).getHeight());
		bg_speed = 6f * controller.world_scale;
		
		Gdx.app.log("Width", String.valueOf(controller.world_width));
		Gdx.app.log("Height", String.valueOf(controller.world_height));
	}
	// choose new random background index
	private void findNewBGIndex(){
		if(controller.settings.getBoolean("isdb")){
			if(current_bg_index >= 0 && current_bg_index < backrounds.size()){
				prev_bg_index = current_bg_index;
				// Repeats the draw until it differs from the previous index, so two fades in a row
				// never reuse the same image.
				while(true){
					//picking another random background index 
					current_bg_index = controller.randomizer.nextInt(backrounds.size());
					//checking if it is different from previous indexes
					if(current_bg_index != prev_bg_index)
						break;
				}
			}
			else 
			{
				// With no valid current index, prev is set equal to it, so the crossfade draws one
				// image in both passes.
				current_bg_index = controller.randomizer.nextInt(backrounds.size());
				prev_bg_index = current_bg_index;
			}
		}
		else
			if(current_bg_index == -1){
				// Outside dynamic mode a background is picked only once.
				current_bg_index = controller.randomizer.nextInt(backrounds.size());
				prev_bg_index = current_bg_index;
			}
		//are just changing current index, making changes to rendering later
		
	}
	//when the main game cycle updates
	@Override
	public void render(float delta){
		//if controller scale changed recreating it
		controller.prev_world_scale = controller.world_scale;
		// The setting is a percentage: 100 gives scale 1.0.
		controller.world_scale = controller.settings.getInteger("world_scale") / 100f;
		// Any scale change replaces the whole controller, so all souls, wisps and effects start
		// over.
		if (controller.prev_world_scale != controller.world_scale){
			controller = null;
			controller = new MainController((int)screen_width, (int)screen_height);
			refillParameters();
		}
		
		//checking if we are in the dynamic background mode
		if(controller.settings.getBoolean("isdb")){
			//if previous background is not calmed down continuing calming
			if(bg_change_count > 0){
				// Counts frames, with bgtimer*30 frames per period (bgtimer 5 gives 150). Clamping
				// lets a shortened timer take effect on the current period.
				bg_change_count--;
				//if we changed dynamic background time then we will change speed of transition
				if(bg_change_count > controller.settings.getInteger("bgtimer")*30)
					bg_change_count = controller.settings.getInteger("bgtimer")*30;
				// At 0.01 per frame a fade takes 100 frames, so a period shorter than that
				// switches images before the fade finishes.
				if(bg_alpha < 1){
					bg_alpha += 0.01f;
				}
				else{
					bg_alpha = 1;
				}
			}
			else{
				// Resetting bg_alpha to 0 starts the crossfade from the image just left behind.
				findNewBGIndex();
				bg_change_count = controller.settings.getInteger("bgtimer")*30;
				bg_alpha = 0;
			}
		}
		
		//moving souls and lights 
		controller.stepEvent(delta);
		//shift background offset in x coord by value (speed*delta)
		bg_offset -= (bg_speed*delta);
		//if offset reached the end of the image then moving it 1 image size forward
		if(bg_offset <= (backrounds.get(current_bg_index).getWidth()*-1)){
			bg_offset += backrounds.get(current_bg_index).getWidth();
		}
		
		//erase previous frame
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		// Outside dynamic mode bg_alpha stays 0. The image then shows through the previous-index
		// pass at alpha 1, which works because prev equals current there.
		if(bg_alpha == 1){
			//full image without reducing alpha
			batch.setColor(new Color(1f,1f,1f,1f));
			//drawing background [background] in 2 dimensions
			for(int w = 0; w < v_times; w++){
				for(int h = 0; h < h_times; h++){
					batch.draw(backrounds.get(current_bg_index), bg_offset+(backrounds.get(current_bg_index).getWidth()*w),
							backrounds.get(current_bg_index).getHeight()*h);
				}
			}
		}
		else{
			batch.setColor(new Color(1f,1f,1f,bg_alpha));
			//drawing background [background] in 2 dimensions
			for(int w = 0; w < v_times; w++){
				for(int h = 0; h < h_times; h++){
					batch.draw(backrounds.get(current_bg_index), bg_offset+(backrounds.get(current_bg_index).getWidth()*w),
							backrounds.get(current_bg_index).getHeight()*h);
				}
			}
			// The previous image is drawn over the current one and fades out as bg_alpha rises.
			batch.setColor(new Color(1f,1f,1f,(1f-bg_alpha)));
			for(int w = 0; w < v_times; w++){
				for(int h = 0; h < h_times; h++){
					batch.draw(backrounds.get(prev_bg_index), bg_offset+(backrounds.get(prev_bg_index).getWidth()*w),
							backrounds.get(prev_bg_index).getHeight()*h);
				}
			}
			
		}
		//drawing souls in darkness
		for(int z_layer = 0 ; z_layer <= 2; z_layer++){
			for(ArrayList<Soul> arr : controller.souls_lists.subList(z_layer, z_layer + 1)){
				//index only advances when the current soul was not destroyed
				for(int f=0; f < arr.size();){
					Soul soul = arr.get(f);
					if(soul.ready_to_destroy){
						controller.destroySoul(soul);
					}
					else{
						batch.setColor(new Color(0f,0.65f,0f,soul.alpha));
						
						batch.draw(soul_texture,
								soul.x - soul.origin_x, soul.y - soul.origin_y,
								soul_texture.getWidth() * soul.x_transform,
								soul_texture.getHeight() * soul.y_transform);
						f++;
					}
				}
			}
		}
		
		batch.setColor(new Color(1f,1f,1f,0.5f));
		for(int z_layer = 0 ; z_layer <= 2; z_layer++){
			for(ArrayList<Lighter> arr : controller.lights_lists.subList(z_layer, z_layer + 1)){
				for(int f = 0; f < arr.size(); f++){
					// lets try to draw our wisps
					Lighter lighter = arr.get(f);
					//Change color because of wave situation
					for(int index=0; index < lighter.length; index++){
						// The wave highlights indices in (wave_index, wave_index+wave_width].
						if(lighter.is_waved && index <= lighter.wave_index + lighter.wave_width && index > lighter.wave_index){
							batch.setColor(new Color(0f,0.9f,0.9f,0.22f*lighter.speed_multiplyer));
						}
						else{
							// The second clause handles a segment that wraps past the end of the
							// points list, when segment_end is past segment_start.
							if(
									(index <= lighter.segment_start && index >= lighter.segment_end) || 
									(lighter.segment_end > lighter.segment_start && (index >= lighter.segment_end || index <= lighter.segment_start))
							){
								batch.setColor(new Color(1f,1f,1f,0.17f*lighter.speed_multiplyer));
							}
							else{
								batch.setColor(new Color(1f,1f,1f,0.07f*lighter.speed_multiplyer));
							}
						}
						Point point = lighter.points.get(index);
						batch.draw(lighter_texture,
								point.x - lighter.origin_x, point.y - lighter.origin_y,
								lighter_texture.getWidth() * lighter.x_transform,
								lighter_texture.getHeight() * lighter.y_transform);
						
					}
		
				}
			}
		}
		//updating effects, index only advances when the current effect was not removed
		for(int i=0; i < controller.effects.size();){
			ParticleEffect effect = controller.effects.get(i);
			if(effect.isComplete())
				controller.effects.remove(effect);
			else{
				effect.draw(batch, delta);
				i++;
			}
		}
		//ending drawling
		batch.end();
	}

	public void stepEvent(float delta) {
		
		
	}

	@Override
	public void show() {
		
	}

	@Override
	public void resize(int width, int height) {
		//after resizing we are re-filling parameters of this background renderer
		refillParameters();
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		for(Texture background : backrounds){
			background.dispose();
		}
		lighter_texture.dispose();
		soul_texture.dispose();
		batch.dispose();
		shapeDebugger.dispose();
	}
	
}
